/*
 * Shows messages from the shared MessagesActivity.messagesList, either all of them or only those
 * whose type matches the fragment's "ViewType" argument. The fragment fills its own list in place
 * and hands that same list object to MessagesAdapter. onMessageListChanged can therefore refilter
 * and notify without building a new adapter.
 */
package com.qualelix.teams.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.MessagesActivity;
import com.qualelix.teams.Adapters.MessagesAdapter;
import com.qualelix.teams.Interfaces.OnMessageListChanged;
import com.qualelix.teams.Model.Message;

import java.util.ArrayList;
import java.util.Objects;

public class Fragment_Messages extends Fragment implements OnMessageListChanged
{
    private String viewType;
    private MessagesAdapter adapter;
    private ArrayList<Message> list;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_messages,container, false);
        // getArguments must be non-null, so the fragment needs an arguments bundle; a missing key
        // falls back to "ALL".
        viewType = Objects.requireNonNull(getArguments()).getString("ViewType", "ALL");
        initialize(view);
        return view;
    }

    private void initialize(View view)
    {
        RecyclerView recyclerView = view.findViewById(R.id.messages_recycle_view);

        list = new ArrayList<>();
        filterListByType();
        adapter = new MessagesAdapter(getActivity(),list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void filterListByType()
    {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // exact list object.
        list.clear();
        if(viewType.equalsIgnoreCase("ALL"))
        {
            list.addAll(MessagesActivity.messagesList);
        }
        else
        {
            for (int i=0;i<MessagesActivity.messagesList.size();i++)
            {
                Message msg = MessagesActivity.messagesList.get(i);
                // Type matching ignores case, and a message with a null type is skipped because
                // equalsIgnoreCase returns false for null.
                if(viewType.equalsIgnoreCase(msg.getMessageType())) list.add(msg);
            }
        }
    }

    @Override
    public void onMessageListChanged()
    {
        filterListByType();
        adapter.notifyDataSetChanged();
    }
}

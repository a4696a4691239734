/*
 * Groups two identifier strings, a boolean and a SearchData object behind plain getters and
 * setters.
 */
package com.qualelix.teams.Model;

public class JobSearch {
    private String LurningoUserId;

    public String getLurningoUserId() {
        return LurningoUserId;
    }

    public void setLurningoUserId(String lurningoUserId) {
        this.LurningoUserId = lurningoUserId;
    }

    /**
     * The CandidateID accessors read and write the field TLCandidateId, so the accessor and field
     * names differ.
     */
    public String getCandidateID() {
        return TLCandidateId;
    }

    public void setCandidateID(String candidateID) {
        this.TLCandidateId = candidateID;
    }

    private String TLCandidateId;

    public boolean isForAdvancedSearch() {
        return forAdvancedSearch;
    }

    public void setForAdvancedSearch(boolean forAdvancedSearch) {
        this.forAdvancedSearch = forAdvancedSearch;
    }

    private boolean forAdvancedSearch;

    public SearchData getSearchData() {
        return SearchData;
    }

    public void setSearchData(SearchData searchData) {
        SearchData = searchData;
    }

    /**
     * Field and type share the name SearchData; in setSearchData's assignment the bare name refers
     * to the field, because Java prefers a variable over a type there.
     */
    private SearchData SearchData;
}

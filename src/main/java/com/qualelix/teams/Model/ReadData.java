/*
 * Public fields and no methods; all are text except video_time, a long, so counts and scores are
 * held as strings.
 */
package com.qualelix.teams.Model;

public class ReadData {
    public String course_id;
    public String file_type ;
    public String hit_count ;
    public String max_quiz_score;
    public String name ;

    public String prod_id;

    public String subject_id;
    public long video_time ;

    public String timestamp;
    public String username ;
    public String uploaded ;



}

package com.calrenix.wawa.bean;

/**
 * A user's weekly score-ranking entry. fastjson fills the fields from the snake_case keys
 * (user_id, user_nicename, earn_scores, earn_scores_rank, es_like_count, is_like, es_on_reward,
 * es_rank_reward). The last week's reward is claimable when esOnReward is 1 and esRankReward 0.
 */
public class WeeklyStatsBean {
    public int userId;
    public String userNicename;
    public String avatar;
    public int earnScores;
    public int earnScoresRank;
    public int esLikeCount;
    public int isLike;
    public int esOnReward;
    public int esRankReward;
}

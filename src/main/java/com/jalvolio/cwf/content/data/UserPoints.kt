package com.jalvolio.cwf.content.data

/**
 * A user's point balance in one loyalty program (table users_points). loyaltyProgramName holds
 * the program id.
 */
class UserPoints(val id: Int, val userId: String?, val loyaltyProgramName: String?, val userPoints: Int)

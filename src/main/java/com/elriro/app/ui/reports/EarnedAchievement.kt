/*
 * Pairs an achievement id with its Long earnedAt value as one immutable record.
 */
package com.elriro.app.ui.reports

import com.elriro.app.data.achievements.AchievementId

data class EarnedAchievement(val id: AchievementId, val earnedAt: Long)

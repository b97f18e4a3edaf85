package com.elriro.app.ui.reports

import com.elriro.app.data.achievements.AchievementId

// ── UI data types ────────────────────────────────────────────────────────────

data class EarnedAchievement(val id: AchievementId, val earnedAt: Long)

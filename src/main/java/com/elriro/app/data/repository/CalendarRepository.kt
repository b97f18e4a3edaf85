package com.elriro.app.data.repository

import java.time.ZoneId

// Device time zone, read again on every access.
private val LOCAL_ZONE: ZoneId get() = ZoneId.systemDefault()

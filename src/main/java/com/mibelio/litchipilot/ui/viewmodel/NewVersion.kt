package com.mibelio.litchipilot.ui.viewmodel

// 新版本信息
data class NewVersion(
    val name: String = "", // 版本名字
    val changes: String = "" // 更新内容
)

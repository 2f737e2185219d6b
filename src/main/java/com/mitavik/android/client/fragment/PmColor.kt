package com.mitavik.android.client.fragment

import androidx.compose.ui.graphics.Color

/** The plain colours the debug viewers draw with. */
enum class PmColor(val value: Color) {
    Black(Color.Black),
    White(Color.White),
}

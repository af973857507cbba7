/*
 * Animates the pager one page back, for example from page 3 to page 2, and suspends until the
 * animation ends, so it must run in a coroutine.
 */
package com.example.habittracker.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollToPreviousPage(pagerState: PagerState) {
    val previousPage = pagerState.currentPage - 1
    pagerState.animateScrollToPage(previousPage)
}

/*
 * Animates the pager one page forward from its current page and suspends until the scroll
 * animation finishes, so callers need a coroutine.
 */
package com.example.habittracker.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollToNextPage(pagerState: PagerState) {
    val nextPage = pagerState.currentPage + 1
    pagerState.animateScrollToPage(nextPage)
}

/*
 * Runs a four-page onboarding flow: three intro pages built from the pages list, then a habit
 * picker, all in one HorizontalPager. The pager's current page also drives the Skip button, the
 * indicator dots and the Back/Next row. Picks are kept as indices into onboardingHabits in a
 * snapshot state list, so each toggle recomposes the guidance banner, the grid and the final
 * button label together. The flow finishes in one of two ways. Skip on an intro page calls
 * onFinished with an empty list at once. The last-page button sets showSuccess, which shows an
 * overlay whose effect waits two seconds, then turns the picked indices into Habit objects and
 * passes them to onFinished.
 */
package com.example.habittracker.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.theme.NunitoFamily
import com.example.habittracker.ui.theme.darkBackground
import com.example.habittracker.ui.theme.darkSurface
import com.example.habittracker.ui.theme.darkSurfaceVariant
import com.example.habittracker.ui.theme.habitColors
import com.example.habittracker.ui.theme.habitMint
import com.example.habittracker.ui.theme.habitPeach
import com.example.habittracker.ui.theme.pastelLavender
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Content for the intro pages, shown in list order. Each entry's color tints its title, its
 * indicator dot and the Next button while that page is current. The list size decides where the
 * picker begins, since any pager index at or past pages.size renders the picker.
 */
private val pages = listOf(
    OnboardingPage(
        "\uD83C\uDF3F",
        "Nurture Your Habits",
        "Build consistency by tracking your daily habits with beautiful progress rings and gentle reminders.",
        pastelLavender,
    ),
    OnboardingPage(
        "\uD83D\uDD25",
        "Grow Your Streaks",
        "Stay motivated watching your streaks bloom. See your weekly progress at a glance on the calendar.",
        habitPeach,
    ),
    OnboardingPage(
        "\uD83C\uDF38",
        "Grow With Your Bestie",
        "Celebrate milestones with confetti, capture moments with photos, and watch yourself flourish.",
        habitMint,
    ),
)

// Curated starter habits
private val onboardingHabits = listOf(
    OnboardingHabit("Meditate", "🧘", "self-care", 7, 5),
    OnboardingHabit("Drink Water", "💧", "health", 7, 7),
    OnboardingHabit("Exercise", "💪", "fitness", 5, 1),
    OnboardingHabit("Read", "📚", "learning", 7, 4),
    OnboardingHabit("Skincare", "🧴", "self-care", 7, 0),
    OnboardingHabit("Walk", "🚶", "fitness", 5, 3),
    OnboardingHabit("Journal", "📝", "self-care", 7, 5),
    OnboardingHabit("Gratitude", "🙏", "self-care", 7, 1),
    OnboardingHabit("Stretch", "🤸", "fitness", 7, 3),
    // Health & Wellness
    OnboardingHabit("Eat Healthy", "🥗", "health", 7, 7),
    OnboardingHabit("Sleep 8 Hours", "💤", "health", 7, 4),
    OnboardingHabit("No Phone in Bed", "📵", "evening", 7, 6),
    // Growth & Skills
    OnboardingHabit("Learn New Skill", "🧠", "learning", 5, 4),
    OnboardingHabit("Practice Guitar", "🎸", "learning", 4, 2),
    // Lifestyle
    OnboardingHabit("Tidy Up", "🧹", "productivity", 5, 6),
    OnboardingHabit("Cook a Meal", "🍳", "health", 5, 2),
)

/**
 * Must equal pages.size + 1, one page per intro entry plus the picker. With three entries the
 * pager has indices 0 to 3, and the last-page checks below (currentPage == TOTAL_PAGES - 1) assume
 * the picker is that final index.
 */
private const val TOTAL_PAGES = 4
/**
 * Index of the picker, equal to pages.size; the Skip button is shown only below this index, so it
 * disappears once the picker is the current page.
 */
private const val HABIT_PICKER_PAGE = 3

/**
 * Hosts the onboarding pager and reports the chosen starter habits through onFinished, which is
 * reached either from Skip with an empty list or from the success overlay's effect after its
 * delay.
 */
@Composable
fun OnboardingScreen(onFinished: (List<Habit>) -> Unit) {
    val pagerState = rememberPagerState(pageCount = { TOTAL_PAGES })
    val scope = rememberCoroutineScope()
    // Indices into onboardingHabits, in the order they were tapped. A snapshot list is used so
    // every add and remove recomposes all readers, and that tap order is kept when the indices
    // become Habit objects at the end.
    val selectedHabits = remember { mutableStateListOf<Int>() }
    // Set only by the last-page button; once true, the overlay and its finishing effect enter
    // composition.
    var showSuccess by remember { mutableStateOf(false) }

    // Keyed on onFinished so a new callback from the caller produces a new lambda instead of
    // calling a stale one.
    val onSkip = remember(onFinished) { { onFinished(emptyList()) } }

    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(darkBackground, Color(0xFF2A2942)))),
    ) {
        Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Skip button on intro pages
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                if (pagerState.currentPage < HABIT_PICKER_PAGE) {
                    TextButton(onClick = onSkip) { Text("Skip", fontFamily = NunitoFamily) }
                }
            }

            // Takes the height left between the Skip row and the dots; an index below pages.size
            // renders an intro page, any other index renders the picker.
            HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { idx ->
                if (idx < pages.size) {
                    val p = pages[idx]
                    Column(
                        Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Text(p.emoji, fontSize = 80.sp)
                        Spacer(Modifier.height(32.dp))
                        Text(p.title, color = p.color, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = NunitoFamily, textAlign = TextAlign.Center)
                        Spacer(Modifier.height(16.dp))
                        Text(p.description, color = Color(0xFFD0C9E0), fontSize = 16.sp, fontFamily = NunitoFamily, textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 20.dp))
                    }
                } else {
                    // ── Habit Picker Page with limit guidance ──
                    val count = selectedHabits.size

                    // Scrolls vertically so the banner and all eight rows of cards stay reachable
                    // when they are taller than the page.
                    Column(
                        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Spacer(Modifier.height(32.dp))
                        Text(
                            "Pick Your Habits",
                            color = pastelLavender,
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = NunitoFamily,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            "Start small — you can always add more later",
                            color = Color(0xFFD0C9E0),
                            fontSize = 14.sp,
                            fontFamily = NunitoFamily,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 12.dp),
                        )
                        Spacer(Modifier.height(12.dp))

                        // ── Guidance banner ──
                        val guidanceColor = when {
                            // Thresholds match the text branches below except at zero, where the
                            // neutral surface color is used; for example 4 picks gives the green
                            // and 8 picks gives the coral.
                            count in 3..5 -> Color(0xFFA5D6A7)                       // green = sweet spot
                            count in 1..2 || count in 6..7 -> Color(0xFFFFCC80)      // yellow = okay but suboptimal
                            count > 7 -> Color(0xFFEF9A9A)                           // coral = too many
                            else -> darkSurfaceVariant
                        }
                        // Branches are checked in order, so the else branch covers only counts of
                        // 8 and above.
                        val guidanceText = when {
                            count == 0 -> "Pick a few to get started"
                            count in 1..2 -> "Good start! A few more won't hurt"
                            count in 3..5 -> "✨ Perfect! 3–5 habits is the sweet spot"
                            count in 6..7 -> "That's ambitious! Make sure you can keep up"
                            else -> "Less is more — focus on a few key habits"
                        }
                        // Fills in fifths up to the top of the ideal range: 3 picks gives 0.6, 5
                        // gives 1.0, and 7 would give 1.4, which is clamped to 1.0. The value is
                        // wrapped as a lambda for the indicator's progress parameter and
                        // remembered per count.
                        val progressFraction = remember(count) { { (count / 5f).coerceIn(0f, 1f) } }

                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(16.dp))
                                .background(darkSurfaceVariant.copy(alpha = 0.5f))
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                        ) {
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                            ) {
                                Text(
                                    "$count selected",
                                    color = guidanceColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = NunitoFamily,
                                )
                                Text(
                                    "ideal: 3–5",
                                    color = Color(0xFFD0C9E0),
                                    fontSize = 12.sp,
                                    fontFamily = NunitoFamily,
                                )
                            }
                            Spacer(Modifier.height(6.dp))
                            // Shares guidanceColor with the count text above, so the bar and the
                            // number change color together.
                            LinearProgressIndicator(
                                progress = progressFraction,
                                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                                color = guidanceColor,
                                trackColor = darkSurface,
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                guidanceText,
                                color = Color(0xFFD0C9E0),
                                fontSize = 12.sp,
                                fontFamily = NunitoFamily,
                            )
                        }

                        Spacer(Modifier.height(16.dp))

                        // ── Habit grid ──
                        onboardingHabits.chunked(2).forEach { rowItems ->
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                // Rows come from chunked(2), giving two cards per row; with 16
                                // entries every row is full.
                                rowItems.forEach { oh ->
                                    val realIdx = onboardingHabits.indexOf(oh)
                                    // realIdx is the position of the first entry equal to oh, so
                                    // selection is stored by list position rather than by card
                                    // object. Membership is a linear scan of the short selection
                                    // list.
                                    val isSelected = realIdx in selectedHabits
                                    // The modulo keeps any non-negative colorIndex inside
                                    // habitColors. The same expression is used when the Habit is
                                    // built, so the card color matches the saved habit's color.
                                    val habitColor = habitColors[oh.colorIndex % habitColors.size]
                                    val bgColor = if (isSelected) habitColor.copy(alpha = 0.25f) else darkSurfaceVariant.copy(alpha = 0.6f)
                                    val borderMod = if (isSelected) {
                                        Modifier.border(1.5.dp, habitColor, RoundedCornerShape(14.dp))
                                    } else Modifier
                                    // Keyed on isSelected so the lambda is rebuilt whenever the
                                    // card flips; without that key it would keep the old flag and
                                    // repeat the same add or remove.
                                    val onToggle: () -> Unit = remember(isSelected, realIdx) {
                                        {
                                            // On a list of Int, remove(realIdx) removes the
                                            // element equal to that value, not the item at that
                                            // position. add appends, so a habit that is picked
                                            // again moves to the end of the tap order.
                                            if (isSelected) selectedHabits.remove(realIdx)
                                            else selectedHabits.add(realIdx)
                                        }
                                    }
                                    // Clipping comes before background and border so both follow
                                    // the 14dp rounded shape, and clickable sits before padding so
                                    // the whole card responds to taps.
                                    Box(
                                        Modifier.weight(1f)
                                            .clip(RoundedCornerShape(14.dp))
                                            .background(bgColor)
                                            .then(borderMod)
                                            .clickable(onClick = onToggle)
                                            .padding(horizontal = 12.dp, vertical = 12.dp),
                                    ) {
                                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                                            Text(oh.emoji, fontSize = 20.sp)
                                            Spacer(Modifier.width(8.dp))
                                            Text(
                                                oh.name,
                                                color = if (isSelected) habitColor else Color(0xFFD0C9E0),
                                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                                fontFamily = NunitoFamily,
                                                style = MaterialTheme.typography.bodySmall,
                                                maxLines = 1,
                                            )
                                        }
                                    }
                                }
                                // Keeps a lone final card at half width when the list has an odd
                                // length.
                                if (rowItems.size == 1) Spacer(Modifier.weight(1f))
                            }
                            Spacer(Modifier.height(10.dp))
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                }
            }

            // Dots
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(bottom = 24.dp)) {
                // Draws one dot per pager page; the picker's dot has no pages entry and falls back
                // to pastelLavender.
                repeat(TOTAL_PAGES) { i ->
                    val dotColor = if (i < pages.size) pages[i].color else pastelLavender
                    // The current dot is 24dp wide and 8dp tall, so CircleShape gives it rounded
                    // ends; the other dots are 8dp circles in the surface color.
                    Box(
                        Modifier.size(
                            if (i == pagerState.currentPage) 24.dp else 8.dp, 8.dp,
                        )
                        .clip(CircleShape)
                        .background(if (i == pagerState.currentPage) dotColor else darkSurfaceVariant),
                    )
                }
            }

            Spacer(Modifier.height(8.dp))

            // Navigation
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The first page has nothing before it, so Back is omitted there.
                if (pagerState.currentPage > 0) {
                    // The page change is launched from scope so it runs in a coroutine tied to
                    // this composition rather than inside the click handler.
                    val onBack: () -> Unit = remember(scope, pagerState) {
                        { scope.launch { scrollToPreviousPage(pagerState) } }
                    }
                    OutlinedButton(
                        onClick = onBack,
                        modifier = Modifier.height(56.dp),
                        shape = RoundedCornerShape(16.dp),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f)),
                    ) { Text("Back") }
                }

                // On the picker page pages has no entry, so pastelLavender is used; the last-page
                // gradient below replaces this color anyway.
                val btnColor = if (pagerState.currentPage < pages.size) pages[pagerState.currentPage].color else pastelLavender
                val isLast = pagerState.currentPage == TOTAL_PAGES - 1
                // Pages 0 to 2 read Next. On the picker, zero picks reads Skip for now, and 4
                // picks, for example, reads the Let's Go label ending in (4 selected).
                val btnText = when {
                    pagerState.currentPage < TOTAL_PAGES - 1 -> "Next"
                    selectedHabits.isEmpty() -> "Skip for now"
                    else -> "Let's Go! 🌱 (${selectedHabits.size} selected)"
                }

                // Keyed only on pagerState and scope because it reads currentPage at click time
                // instead of capturing it, so it always acts on the page showing when tapped.
                val onNext: () -> Unit = remember(pagerState, scope) {
                    {
                        if (pagerState.currentPage < TOTAL_PAGES - 1) {
                            scope.launch { scrollToNextPage(pagerState) }
                        } else {
                            // Both picker-page labels end here. An empty selection still shows the
                            // overlay, and the flow later finishes with an empty list.
                            showSuccess = true
                        }
                    }
                }

                // The gradient takes a list of colors, so pages other than the last pass the same
                // color twice to get a solid fill.
                Box(
                    Modifier.weight(1f).height(56.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Brush.horizontalGradient(
                            if (isLast) {
                                listOf(pastelLavender, habitMint)
                            } else {
                                listOf(btnColor, btnColor)
                            }
                        ))
                        .clickable(onClick = onNext),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(btnText, color = darkBackground, fontWeight = FontWeight.Bold, fontFamily = NunitoFamily, fontSize = if (isLast) 18.sp else 16.sp)
                }
            }
            Spacer(Modifier.height(16.dp))
        }

        // ── Success overlay ──
        if (showSuccess) {
            // Drawn after the Column inside the same Box, so it covers the pager at 95% opacity.
            Box(
                Modifier.fillMaxSize().background(darkBackground.copy(alpha = 0.95f)),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("🎉", fontSize = 72.sp)
                    Spacer(Modifier.height(24.dp))
                    // The heading and subtitle both switch on whether any habit was picked,
                    // matching the two picker-page button labels.
                    Text(
                        if (selectedHabits.isNotEmpty()) "You're all set!" else "Let's get started!",
                        color = pastelLavender,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = NunitoFamily,
                    )
                    Spacer(Modifier.height(8.dp))
                    val subtitle = if (selectedHabits.isNotEmpty()) "${selectedHabits.size} habits ready to track\nSmall steps, big change 💜"
                    else "You can add habits anytime"
                    Text(subtitle, color = Color(0xFFD0C9E0), fontSize = 16.sp, fontFamily = NunitoFamily, textAlign = TextAlign.Center)
                }
            }

            // Keyed on Unit, so it starts once when the overlay enters composition and is not
            // restarted by later recompositions. It is cancelled if showSuccess turns false before
            // the delay ends.
            LaunchedEffect(Unit) {
                // Holds the overlay on screen for two seconds before onFinished is called.
                delay(2000)
                // Maps indices in tap order to Habit objects. selectedHabits is read after the
                // delay, so the result reflects the selection at that moment, and the name, emoji,
                // target days and category are copied from the picked entry.
                val habits = selectedHabits.map { idx ->
                    val oh = onboardingHabits[idx]
                    Habit(
                        name = oh.name,
                        emoji = oh.emoji,
                        color = habitColors[oh.colorIndex % habitColors.size],
                        targetDaysPerWeek = oh.targetDaysPerWeek,
                        category = oh.category,
                    )
                }
                onFinished(habits)
            }
        }
    }
}

/*
 * Picks one habit-science tip per calendar day from a fixed private list. dailyQuote reads the
 * current day of the year and wraps it into the list with a remainder. Every call on the same date
 * returns the same string, and the list is cycled through as the days advance.
 */
package com.example.habittracker.ui.components

import java.time.LocalDate

/**
 * Holds 28 entries, and the count matters because dailyQuote divides by it. Adding or removing a
 * tip shifts which tip every date maps to, and an empty list would make the remainder throw an
 * ArithmeticException.
 */
private val scienceTips = listOf(
    "📈 The 1% Rule — Improving just 1% each day leads to being 37x better in a year. Small steps compound.",
    "⏱️ The 2-Minute Rule — If a habit takes less than 2 minutes, do it now. Starting is the hardest part.",
    "🔗 Habit Stacking — Link a new habit to an existing one. \"After I [current habit], I will [new habit].\"",
    "📍 Be specific — \"I will exercise at 7am in my living room\" is 3x more effective than \"I will exercise more.\"",
    "🧠 Your brain releases dopamine when you complete a habit. Checking it off literally makes you feel good.",
    "🏠 Design your environment — make good habits obvious and bad habits invisible. Put your book on your pillow.",
    "🪞 Focus on who you want to become, not what you want to achieve. \"I am a reader\" beats \"I want to read more.\"",
    "🧊 Results often come late — like melting ice. Your efforts are working even when you can't see them yet.",
    "🎧 Pair something you need to do with something you enjoy. Exercise + favourite podcast = easier habit.",
    "⚖️ Habits stick best when they're just right — not too hard, not too easy. Stay on the edge of your ability.",

    "👯 People who share their goals with someone are 65% more likely to achieve them. Tell a friend!",
    "🚪 Reduce friction — lay out gym clothes the night before. Make the right choice the easy choice.",
    "💜 Research shows self-compassion leads to better habits than self-criticism. Be kind to yourself.",
    "📅 Mondays, new months, and birthdays boost motivation. Use fresh starts to reset and begin again.",
    "😴 Sleep is the foundation. Well-rested people are 3x more likely to stick to their habits.",
    "🙏 Writing 3 things you're grateful for daily improves happiness by 25% within 6 months.",
    "💭 Your brain remembers unfinished tasks. Start a habit for just 2 minutes — your mind will want to finish it.",
    "🎰 Surprise yourself — vary your routine slightly. Novel experiences release dopamine and sustain motivation.",
    "🧘 Mindful awareness of your habits is the first step to change. Notice without judging.",
    "🌱 Add \"yet\" to any doubt. \"I can't do this\" becomes \"I can't do this yet.\" Growth mindset changes everything.",

    "🎯 Some habits create a ripple effect. Exercise often leads to better eating, sleeping, and productivity.",
    "🎉 Celebrate small wins! A tiny celebration after a habit wires the behaviour into your brain faster.",
    "🐢 Showing up matters more than going hard. 5 minutes every day beats 1 hour once a week.",
    "🌊 Emotions are temporary waves. Riding them out without reaching for bad habits builds resilience.",
    "📊 People who track their habits are twice as likely to keep them. You're already doing this! 🌟",
    "🌅 The first hour of your day sets the tone for everything else. Start with one small intentional habit.",
    "🧬 Your brain physically changes shape when you repeat habits. New neural pathways form within 21–66 days.",
    "🛋️ Rest days are productive days. Your brain consolidates habits during downtime. It's okay to pause."
)

/**
 * Returns a stable science tip based on the current day-of-year,
 * so the same tip is shown all day and rotates at midnight.
 */
fun dailyQuote(): String {
    // LocalDate.now() reads the system clock in the default time zone, so the tip changes at local
    // midnight; dayOfYear runs from 1 to 365, or 366 in leap years.
    val dayOfYear = LocalDate.now().dayOfYear
    // The remainder keeps the index within 0 to 27; for example day 45 gives 45 % 28 = 17, the tip
    // about varying your routine, and since day 1 maps to index 1, the first entry is first shown
    // on day 28.
    return scienceTips[dayOfYear % scienceTips.size]
}

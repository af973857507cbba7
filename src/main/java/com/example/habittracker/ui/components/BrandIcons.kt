/*
 * Holds eight lazily built vector icons in filled and outlined pairs (home, stats, journal,
 * settings), each 24 dp square on a 24×24 viewport so path coordinates map one unit to one dp.
 * Each `by lazy` property builds its ImageVector once, on first read, and then returns that same
 * instance. Inside every builder, paths are painted in the order they are listed, so later shapes
 * cover earlier ones. Filled variants combine fill colors with a few strokes. Outlined variants
 * stroke one shared grey brush, mostly 1.5 units wide, over largely the same coordinates as the
 * filled shape.
 */
package com.example.habittracker.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * BrandIcons — icônes de marque, chacune en version filled et outlined.
 */
object BrandIcons {

    // ─── HOME (filled) ────────────────────────────────────────────────────
    val HomeFilled: ImageVector by lazy {
        // Draw order is pot, rim, stem, then the two leaves, so each leaf paints over the stem and
        // the rim paints over the top of the pot.
        ImageVector.Builder(
            name = "HomeFilled",
            defaultWidth = 24.dp, defaultHeight = 24.dp,
            viewportWidth = 24f, viewportHeight = 24f
        ).apply {
            // Pot
            path(fill = SolidColor(Color(0xFF2A2942))) {
                // M7 18 L17 18 L16 22 L8 22 Z
                moveTo(7f, 18f); lineTo(17f, 18f); lineTo(16f, 22f); lineTo(8f, 22f); close()
            }
            // Rebord du pot
            path(fill = SolidColor(Color(0xFF3D3C5C))) {
                // Rounded bar from x 5.5 to 18.5 and y 17 to 19. Each quadToRelative turns one
                // 0.5-unit corner: from (18,17), control (18.5,17) and end (18.5,17.5).
                moveTo(6f, 17f); lineTo(18f, 17f)
                quadToRelative(0.5f, 0f, 0.5f, 0.5f)
                lineTo(18.5f, 18.5f); quadToRelative(0f, 0.5f, -0.5f, 0.5f)
                lineTo(6f, 19f); quadToRelative(-0.5f, 0f, -0.5f, -0.5f)
                lineTo(5.5f, 17.5f); quadToRelative(0f, -0.5f, 0.5f, -0.5f); close()
            }
            // Tige verticale
            path(
                fill = null,
                stroke = SolidColor(Color(0xFF6BCB77)),
                strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round
            ) {
                // Round caps extend half the 2-unit width past each end, so the stem covers y 9 to
                // 18 and its lower cap overlaps the rim drawn before it.
                moveTo(12f, 17f); lineTo(12f, 10f)
            }
            // Feuille gauche
            path(fill = SolidColor(Color(0xFF6BCB77))) {
                // The first control point equals the start (12,12), so the curve leaves toward
                // (7,10), reaches (7,7), returns to (12,8), and close() adds the straight edge
                // down the stem from (12,8) to (12,12).
                moveTo(12f, 12f)
                curveTo(12f, 12f, 7f, 10f, 7f, 7f)
                curveTo(7f, 4f, 12f, 5f, 12f, 8f); close()
            }
            // Feuille droite
            path(fill = SolidColor(Color(0xFF4DAA57))) {
                // Same leaf shape, mirrored and higher: out to (17,4), back to (12,6), then closed
                // along x 12. It is drawn last, so it sits on top of everything else.
                moveTo(12f, 10f)
                curveTo(12f, 10f, 17f, 7f, 17f, 4f)
                curveTo(17f, 1f, 12f, 3f, 12f, 6f); close()
            }
        }.build()
    }

    val HomeOutlined: ImageVector by lazy {
        // Positional arguments are name, defaultWidth, defaultHeight, viewportWidth and
        // viewportHeight, in the same order as the named ones in HomeFilled.
        ImageVector.Builder("HomeOutlined", 24.dp, 24.dp, 24f, 24f).apply {
            // One brush instance is passed to every path of this icon, so all its strokes share
            // one color.
            val line = SolidColor(Color(0xFF888888))
            path(
                fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round
            ) { moveTo(7f, 18f); lineTo(17f, 18f); lineTo(16f, 22f); lineTo(8f, 22f); close() }
            // The filled rim becomes a single line at y 18, which lies exactly on the top edge of
            // the pot outline above.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round) { moveTo(6f, 18f); lineTo(18f, 18f) }
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round) { moveTo(12f, 17f); lineTo(12f, 10f) }
            // The leaves have no close(), so only the curved sides are stroked. The straight edge
            // back to the start is not drawn, unlike the closed filled leaves.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round) {
                moveTo(12f, 12f); curveTo(12f, 12f, 7f, 10f, 7f, 7f);
                curveTo(7f, 4f, 12f, 5f, 12f, 8f)
            }
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round) {
                moveTo(12f, 10f); curveTo(12f, 10f, 17f, 7f, 17f, 4f);
                curveTo(17f, 1f, 12f, 3f, 12f, 6f)
            }
        }.build()
    }

    // ─── STATS (filled = barres colorées, outlined = barres contourées) ──
    val StatsFilled: ImageVector by lazy {
        ImageVector.Builder("StatsFilled", 24.dp, 24.dp, 24f, 24f).apply {
            // Barre 1 (courte)
            path(fill = SolidColor(Color(0xFF6BCB77))) {
                // Bar from x 4 to 7, rising from y 20. The two quadToRelative calls round its top
                // corners by 0.5, so the top edge ends up at y 13.5.
                moveTo(4f, 20f); lineTo(7f, 20f); lineTo(7f, 14f)
                quadToRelative(0f, -0.5f, -0.5f, -0.5f)
                lineTo(4.5f, 13.5f); quadToRelative(-0.5f, 0f, -0.5f, 0.5f); close()
            }
            // Barre 2 (moyenne)
            path(fill = SolidColor(Color(0xFF4DAA57))) {
                // Bar tops are at 13.5, 8.5 and 4.5, giving heights 6.5, 11.5 and 15.5 above the y
                // 20 base.
                moveTo(10f, 20f); lineTo(14f, 20f); lineTo(14f, 9f)
                quadToRelative(0f, -0.5f, -0.5f, -0.5f)
                lineTo(10.5f, 8.5f); quadToRelative(-0.5f, 0f, -0.5f, 0.5f); close()
            }
            // Barre 3 (haute)
            path(fill = SolidColor(Color(0xFF6BCB77))) {
                moveTo(17f, 20f); lineTo(20f, 20f); lineTo(20f, 5f)
                quadToRelative(0f, -0.5f, -0.5f, -0.5f)
                lineTo(17.5f, 4.5f); quadToRelative(-0.5f, 0f, -0.5f, 0.5f); close()
            }
            // Arrow (small)
            path(fill = SolidColor(Color(0xFF6BCB77))) {
                // Starts at (19,4.5), on the top edge of the third bar (x 17 to 20), runs out to
                // (22,1) and curves back, forming a small closed spike above that bar.
                moveTo(19f, 4.5f); curveTo(19f, 4.5f, 21f, 2f, 22f, 1f)
                curveTo(22f, 3f, 20.5f, 4f, 19f, 4.5f); close()
            }
        }.build()
    }

    val StatsOutlined: ImageVector by lazy {
        ImageVector.Builder("StatsOutlined", 24.dp, 24.dp, 24f, 24f).apply {
            val line = SolidColor(Color(0xFF888888))
            // Each moveTo starts a separate open subpath with three sides, so the bars have no
            // bottom edge. Their tops at 14, 9 and 5 are square, not rounded like the filled bars.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round) {
                moveTo(4f, 20f); lineTo(4f, 14f); lineTo(7f, 14f); lineTo(7f, 20f)
                moveTo(10f, 20f); lineTo(10f, 9f); lineTo(14f, 9f); lineTo(14f, 20f)
                moveTo(17f, 20f); lineTo(17f, 5f); lineTo(20f, 5f); lineTo(20f, 20f)
            }
            // A separate baseline at y 21 sits one unit below the open bar bottoms at y 20.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round) {
                moveTo(3f, 21f); lineTo(21f, 21f)
            }
        }.build()
    }

    // ─── JOURNAL (filled = livre plein, outlined = livre contouré) ───────
    val JournalFilled: ImageVector by lazy {
        ImageVector.Builder("JournalFilled", 24.dp, 24.dp, 24f, 24f).apply {
            // Couverture
            path(fill = SolidColor(Color(0xFF3D3C5C))) {
                // Cover from 3 to 21 on both axes, with 1-unit rounded corners made by the four
                // quadToRelative calls.
                moveTo(4f, 3f); lineTo(20f, 3f); quadToRelative(1f, 0f, 1f, 1f)
                lineTo(21f, 20f); quadToRelative(0f, 1f, -1f, 1f)
                lineTo(4f, 21f); quadToRelative(-1f, 0f, -1f, -1f)
                lineTo(3f, 4f); quadToRelative(0f, -1f, 1f, -1f); close()
            }
            // Dos du livre (foncé)
            path(fill = SolidColor(Color(0xFF2A2942))) {
                // The spine is a plain rectangle drawn over the cover. Its square corners at x 3
                // fill back in the cover's rounded left corners.
                moveTo(3f, 3f); lineTo(6f, 3f); lineTo(6f, 21f); lineTo(3f, 21f); close()
            }
            // Feuille couverture gauche
            path(fill = SolidColor(Color(0xFF6BCB77))) {
                // The left leaf goes from (13,12) out to (10,7) and back to (13,8). The right leaf
                // below does the same from (13,11) out to (16,6), so the two overlap along x 13.
                moveTo(13f, 12f); curveTo(13f, 12f, 10f, 9f, 10f, 7f)
                curveTo(10f, 5f, 13f, 6f, 13f, 8f); close()
            }
            // Feuille couverture droite
            path(fill = SolidColor(Color(0xFF4DAA57))) {
                moveTo(13f, 11f); curveTo(13f, 11f, 16f, 8f, 16f, 6f)
                curveTo(16f, 4f, 13f, 5.5f, 13f, 7.5f); close()
            }
            // The stem is drawn last, from y 12 to 16, over the leaf bases. Its round caps add
            // 0.75 at each end.
            path(fill = null, stroke = SolidColor(Color(0xFF6BCB77)),
                strokeLineWidth = 1.5f, strokeLineCap = StrokeCap.Round) {
                moveTo(13f, 12f); lineTo(13f, 16f)
            }
        }.build()
    }

    val JournalOutlined: ImageVector by lazy {
        ImageVector.Builder("JournalOutlined", 24.dp, 24.dp, 24f, 24f).apply {
            val line = SolidColor(Color(0xFF888888))
            // Same rounded cover outline as JournalFilled, stroked instead of filled.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineJoin = StrokeJoin.Round) {
                moveTo(4f, 3f); lineTo(20f, 3f); quadToRelative(1f, 0f, 1f, 1f)
                lineTo(21f, 20f); quadToRelative(0f, 1f, -1f, 1f)
                lineTo(4f, 21f); quadToRelative(-1f, 0f, -1f, -1f)
                lineTo(3f, 4f); quadToRelative(0f, -1f, 1f, -1f); close()
            }
            // The spine is reduced to one vertical line at x 6, the right edge of the filled spine
            // rectangle.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f) {
                moveTo(6f, 3f); lineTo(6f, 21f)
            }
            // Thinner 1-unit strokes. Each moveTo starts a separate line: two run from x 9 to 18,
            // and the third stops at x 14.
            path(fill = null, stroke = line, strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Round) {
                moveTo(9f, 8f); lineTo(18f, 8f)
                moveTo(9f, 12f); lineTo(18f, 12f)
                moveTo(9f, 16f); lineTo(14f, 16f)
            }
        }.build()
    }

    // ─── SETTINGS (filled = roue dentée, outlined = idem contourée) ──────
    val SettingsFilled: ImageVector by lazy {
        ImageVector.Builder("SettingsFilled", 24.dp, 24.dp, 24f, 24f).apply {
            // Roue dentée (contour des dents)
            path(fill = SolidColor(Color(0xFF3D3C5C))) {
                // A closed 33-point polygon starting at (12,2), midway along the top tooth. It
                // forms eight teeth, with flat tips at y 2, y 22, x 2 and x 22 and four diagonal
                // ones, and it is mirror-symmetric about x 12 and y 12.
                moveTo(12f, 2f)
                lineTo(13.5f, 2f); lineTo(14f, 4.5f); lineTo(16.5f, 5.5f)
                lineTo(18.5f, 4f); lineTo(20f, 5.5f); lineTo(18.5f, 7.5f)
                lineTo(19.5f, 10f); lineTo(22f, 10.5f); lineTo(22f, 13.5f)
                lineTo(19.5f, 14f); lineTo(18.5f, 16.5f)
                lineTo(20f, 18.5f); lineTo(18.5f, 20f); lineTo(16.5f, 18.5f)
                lineTo(14f, 19.5f); lineTo(13.5f, 22f); lineTo(10.5f, 22f)
                lineTo(10f, 19.5f); lineTo(7.5f, 18.5f); lineTo(5.5f, 20f)
                lineTo(4f, 18.5f); lineTo(5.5f, 16.5f); lineTo(4.5f, 14f)
                lineTo(2f, 13.5f); lineTo(2f, 10.5f); lineTo(4.5f, 10f)
                lineTo(5.5f, 7.5f); lineTo(4f, 5.5f); lineTo(5.5f, 4f)
                lineTo(7.5f, 5.5f); lineTo(10f, 4.5f); lineTo(10.5f, 2f)
                close()
            }
            // Cercle central (foncé)
            path(fill = SolidColor(Color(0xFF1C1B2E))) {
                // Four cubic quarter arcs of radius 3.5 around (12,12). Each control point sits 2
                // units along the tangent, which approximates a circle. The circle is drawn after
                // the gear, so it covers its middle.
                moveTo(12f, 8.5f)
                curveTo(14f, 8.5f, 15.5f, 10f, 15.5f, 12f)
                curveTo(15.5f, 14f, 14f, 15.5f, 12f, 15.5f)
                curveTo(10f, 15.5f, 8.5f, 14f, 8.5f, 12f)
                curveTo(8.5f, 10f, 10f, 8.5f, 12f, 8.5f); close()
            }
            // Feuille centrale
            path(fill = SolidColor(Color(0xFF6BCB77))) {
                // The leaf spans x 10 to 12 and y 10.5 to 13.5, so it lies inside the 3.5-radius
                // circle drawn just before it (the farthest point, (10,10.5), is 2.5 from the
                // center).
                moveTo(12f, 13.5f)
                curveTo(12f, 13.5f, 10f, 12f, 10f, 10.5f)
                curveTo(10f, 9f, 12f, 10f, 12f, 11f); close()
            }
        }.build()
    }

    val SettingsOutlined: ImageVector by lazy {
        ImageVector.Builder("SettingsOutlined", 24.dp, 24.dp, 24f, 24f).apply {
            val line = SolidColor(Color(0xFF888888))
            // Same tooth polygon as SettingsFilled, stroked with round joins so its corners are
            // softened.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f,
                strokeLineJoin = StrokeJoin.Round) {
                moveTo(12f, 2f)
                lineTo(13.5f, 2f); lineTo(14f, 4.5f); lineTo(16.5f, 5.5f)
                lineTo(18.5f, 4f); lineTo(20f, 5.5f); lineTo(18.5f, 7.5f)
                lineTo(19.5f, 10f); lineTo(22f, 10.5f); lineTo(22f, 13.5f)
                lineTo(19.5f, 14f); lineTo(18.5f, 16.5f)
                lineTo(20f, 18.5f); lineTo(18.5f, 20f); lineTo(16.5f, 18.5f)
                lineTo(14f, 19.5f); lineTo(13.5f, 22f); lineTo(10.5f, 22f)
                lineTo(10f, 19.5f); lineTo(7.5f, 18.5f); lineTo(5.5f, 20f)
                lineTo(4f, 18.5f); lineTo(5.5f, 16.5f); lineTo(4.5f, 14f)
                lineTo(2f, 13.5f); lineTo(2f, 10.5f); lineTo(4.5f, 10f)
                lineTo(5.5f, 7.5f); lineTo(4f, 5.5f); lineTo(5.5f, 4f)
                lineTo(7.5f, 5.5f); lineTo(10f, 4.5f); lineTo(10.5f, 2f)
                close()
            }
            // Only the circle outline is kept. The outlined variant has no central leaf.
            path(fill = null, stroke = line, strokeLineWidth = 1.5f) {
                moveTo(12f, 8.5f)
                curveTo(14f, 8.5f, 15.5f, 10f, 15.5f, 12f)
                curveTo(15.5f, 14f, 14f, 15.5f, 12f, 15.5f)
                curveTo(10f, 15.5f, 8.5f, 14f, 8.5f, 12f)
                curveTo(8.5f, 10f, 10f, 8.5f, 12f, 8.5f); close()
            }
        }.build()
    }
}

/*
 * Saves a tile and reacts to the returned code. Code 2 shows a snackbar with the
 * active_grid_reached_limit message, code 3 opens the premium dialog, and any other code shows
 * nothing extra.
 */
package com.evrelix.telreno.app.ui.home

import android.graphics.Color
import android.widget.GridView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.evrelix.telreno.R
import app.adapter.CustomTile
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal suspend fun MainActivity.GridLimitCheckTask(
    slideView: GridView,
    cc: CustomTile
) {
    // The save runs in GlobalScope but is awaited, so the grids are rebuilt only after it
    // completes.
    val addResult = GlobalScope
        .async { CountGridTilesTask(cc) }
        .await();

    if (addResult == 2) {
        val snackbar = Snackbar.make(slideView.getRootView(), R.string.active_grid_reached_limit, Snackbar.LENGTH_LONG);
        // Anchored above binding.content.anchorView, then given white text on the primary color.
        snackbar.setAnchorView(binding.content.anchorView)
        val textView: TextView = snackbar.getView().findViewById(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        snackbar.getView().setBackgroundColor(
            ContextCompat.getColor(
                snackbar.getContext(),
                R.color.colorPrimary
            )
        );
        snackbar.show();
    } else if (addResult == 3) {
        showPremiumDialog();
    }
    // Runs for every code, including 2 and 3.
    setupGrids();
}

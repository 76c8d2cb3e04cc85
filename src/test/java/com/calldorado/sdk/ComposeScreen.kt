package com.calldorado.sdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Reads and clicks what a Compose screen shows, through its semantics (the activity's window and an open dialog). */
class ComposeScreen(private val activity: Activity) {

    private fun roots(): List<RootForTest> {
        val windows = mutableListOf(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { windows.add(it) }
        return windows.flatMap { find(it) }
    }

    private fun find(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(merged: Boolean): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        return roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(merged) }
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") ?: ""

    fun texts(): List<String> = nodes(false).map { it.text() }.filter { it.isNotEmpty() }

    /** Clicks the clickable entry that shows [text]. */
    fun click(text: String) {
        val node = nodes(true).first { it.text().contains(text) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun boxOfRow(title: String): SemanticsNode {
        val all = nodes(false)
        val row = all.first { it.text() == title }.boundsInRoot
        return all.first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null &&
                it.boundsInRoot.center.y in row.top..(row.bottom + row.height) }
    }

    /** Whether the checkbox on the row of the entry titled [title] is ticked. */
    fun isTicked(title: String): Boolean =
        boxOfRow(title).config[SemanticsProperties.ToggleableState] == androidx.compose.ui.state.ToggleableState.On

    /** Toggles the checkbox on the row of the entry titled [title]. */
    fun toggleRowOf(title: String) {
        boxOfRow(title).config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }
}

/*
 * Screen where the user ticks games in a list and creates shortcuts for all of them at once.
 * onCreate inflates the layout, binds each view by ID, observes ShortcutViewModel through
 * RefreshListenerHolder, and wires up the list and buttons. The adapter field is not assigned in
 * this class; while it is null, row clicks and the add button do nothing. Row clicks toggle a
 * checkbox, refresh the add button and re-sync "select all". The add button runs the shortcut
 * task, which hides the button, shows a spinner, then toasts and finishes.
 */
package com.netease.uu.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.netease.uu.R
import com.netease.uu.core.UUActivity
import com.netease.uu.model.Game
import com.netease.uu.widget.CircularProgressView
import com.netease.uu.widget.UUToast
import base.kit.app.task.NamedShortcutTask as CreateShortcutTask
import sg.ShortcutViewModel
import tg.ShortcutBinding
import w2.RefreshListenerHolder
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.netease.ps.framework.utils.VersionUtils
import com.netease.ps.framework.listener.ViewClickListener
import yf.SelectAllListener
import com.netease.uu.adapter.ShortcutAdapter

open class BatchShortcutActivity : UUActivity(), AdapterView.OnItemClickListener {

    lateinit var binding: ShortcutBinding

    @JvmField
    var adapter: ShortcutAdapter? = null
    @JvmField
    var selectAllListener: CompoundButton.OnCheckedChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated with no parent, and its root must be a RelativeLayout or the cast
        // when building the binding throws.
        val root = layoutInflater.inflate(R.layout.activity_batch_shortcut, null, false)
        // 布局中缺少必需的控件时抛出
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
        }
        // A missing ID throws a NullPointerException naming the resource, and a view of the wrong
        // type throws ClassCastException.
        val addShortcut = ViewBindings.findChildViewById<View>(root, R.id.add_shortcut) as Button? ?: throw missingView(R.id.add_shortcut)
        val hint = ViewBindings.findChildViewById<View>(root, R.id.hint) as TextView? ?: throw missingView(R.id.hint)
        val line = ViewBindings.findChildViewById<View>(root, R.id.line) ?: throw missingView(R.id.line)
        val list = ViewBindings.findChildViewById<View>(root, R.id.list) as ListView? ?: throw missingView(R.id.list)
        val loading = ViewBindings.findChildViewById<View>(root, R.id.loading) as CircularProgressView? ?: throw missingView(R.id.loading)
        val selectAll = ViewBindings.findChildViewById<View>(root, R.id.select_all) as CheckBox? ?: throw missingView(R.id.select_all)
        val selectAllContainer =
            ViewBindings.findChildViewById<View>(root, R.id.select_all_container) as LinearLayout? ?: throw missingView(R.id.select_all_container)
        binding = ShortcutBinding(
            root as RelativeLayout, addShortcut, hint, line, list, loading, selectAll, selectAllContainer
        )
        setContentView(root)

        val vm = ViewModelProvider(this).get(ShortcutViewModel::class.java)
        vm.liveData.observe(this, RefreshListenerHolder(this, 2))

        // With items unable to take focus, taps on a row reach onItemClick instead of being taken
        // by a focusable child.
        binding.list.setItemsCanFocus(false)
        binding.list.onItemClickListener = this

        val checkBoxDrawables = binding.selectAll.compoundDrawables
        // compoundDrawables has four slots, null where no drawable is set; each non-null one is
        // tinted with colorAccent.
        for (drawable in checkBoxDrawables) {
            drawable?.let { DrawableCompat.wrap(drawable).setTintList(ContextCompat.getColorStateList(this, R.color.colorAccent)) }
        }

        selectAllListener = SelectAllListener(this)
        binding.selectAll.setOnCheckedChangeListener(selectAllListener)

        // A tap anywhere in the container toggles the checkbox, which in turn fires
        // selectAllListener.
        binding.selectAllContainer.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View) {
                binding.selectAll.toggle()
            }
        })

        binding.addShortcut.setOnClickListener(object : ViewClickListener() {
            @SuppressLint("StaticFieldLeak")
            override fun onViewClick(v: View) {
                val adapter = adapter ?: return
                val selectedGames = ArrayList<Game>()
                // Games keep the adapter's order and are matched by localId; for example, games A,
                // B, C with selectedIds {C, A} give [A, C].
                adapter.games.forEach { game ->
                    if (adapter.selectedIds.contains(game.localId)) selectedGames.add(game)
                }
                object : CreateShortcutTask(selectedGames) {
                    override fun onResult(result: Boolean) {
                        // When shouldSkip returns true, no toast is shown and the activity stays
                        // open.
                        if (VersionUtils.shouldSkip()) return
                        UUToast.display(if (result) R.string.create_multiple_shortcut_success else R.string.create_shortcut_failed)
                        finish()
                    }

                    /**
                     * INVISIBLE keeps the button's layout space, so the spinner appears without
                     * the layout shifting.
                     */
                    override fun onPreExecute() {
                        super.onPreExecute()
                        binding.addShortcut.visibility = View.INVISIBLE
                        binding.loading.visibility = android.view.View.VISIBLE
                    }
                }.start()
            }
        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val holder = view.tag
        // A row whose tag is not a ShortcutHolder is ignored.
        if (holder is ShortcutAdapter.ShortcutHolder && adapter != null) {
            // The toggle comes first, so updateButtonState and the select-all check read
            // selectedIds after this click.
            holder.check.toggle()
            updateButtonState()

            // The listener is detached around the programmatic isChecked change, so this sync does
            // not invoke selectAllListener, and it is then reattached.
            binding.selectAll.setOnCheckedChangeListener(null)
            // The box is checked only when every row is selected: 5 of 5 checks it, 4 of 5 clears
            // it, and an empty list with 0 selected counts as checked.
            binding.selectAll.isChecked = adapter!!.selectedIds.size == adapter!!.count
            binding.selectAll.setOnCheckedChangeListener(selectAllListener)
        }
    }

    fun updateButtonState() {
        // The button is enabled only while at least one game is selected; with no adapter its
        // state is left unchanged.
        adapter?.let { binding.addShortcut.isEnabled = it.selectedIds.isNotEmpty() }
    }

    companion object {
        const val REQUEST_CODE = 0

        @JvmStatic
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, BatchShortcutActivity::class.java))
        }
    }
}

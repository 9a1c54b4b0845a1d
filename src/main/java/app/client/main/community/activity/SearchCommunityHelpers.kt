/*
 * Listeners and a task for the community search screen, each built around the activity and
 * reaching its views by id. Each text change runs a search through SearchCommunitiesTask. The task
 * shows a loading state, waits for the network request inside a cancellable coroutine, and then
 * shows matches, an empty notice or a failure view. The selection lives in the screen's ViewModel,
 * so the confirm button's state and the returned result both read it from there.
 */
package app.client.main.community.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowInsets
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.client.main.community.adapter.CategoryCommunityAdapter
import app.client.main.community.viewmodel.SearchCommunityViewModel
import app.client.main.ui.keyboard.ScreenUtil
import com.android.volley.VolleyError
import com.netease.ps.framework.network.RequestManager
import com.netease.uu.R
import com.netease.uu.activity.CommunityActivity
import com.netease.uu.community.activity.SearchCommunityActivity
import com.netease.uu.community.model.CommunitiesResponse
import com.netease.uu.community.model.CommunityInfo
import com.netease.uu.community.request.CommunitiesRequest
import com.netease.uu.listener.ResponseListener
import com.netease.uu.model.response.FailureResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// The search screen's listeners. They reach its views through the content view (the ids of
// activity_search_community) and its selection through its ViewModel.

private fun Activity.viewModel() = ViewModelProvider(this as androidx.activity.ComponentActivity).get(SearchCommunityViewModel::class.java)

/**
 * Packs the ViewModel's current selection and the given flag into the result. It must run before
 * finish for the caller to receive it.
 */
private fun SearchCommunityActivity.sendResult(needFinish: Boolean) {
    setResult(Activity.RESULT_OK, Intent().apply {
        putParcelableArrayListExtra("selected_communities", viewModel().selectedCommunities)
        putExtra("need_finish", needFinish)
    })
}

/** Back: returns the selection (need_finish false) through the return transition. */
class BackClick(private val activity: SearchCommunityActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.finishAfterTransition()
}

/** Confirm (select mode): the selection is final, the picker behind closes too (need_finish). */
class ConfirmClick(private val activity: SearchCommunityActivity) : View.OnClickListener {
    init {
        // Made only in select mode: the button shows there.
        activity.findViewById<View>(R.id.confirm).isVisible = true
    }

    override fun onClick(v: View) {
        // The result is set before finish, because a result set after finishing would not reach
        // the caller.
        activity.sendResult(true)
        activity.finish()
    }
}

/** Clear: empties the search field. */
class ClearClick(private val activity: SearchCommunityActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Setting empty text fires SearchTextWatcher when it is attached, which hides this button
        // and searches again.
        activity.findViewById<EditText>(R.id.edit).setText("")
    }
}

/** Retry after a failed search: searches the field's text again. */
class RetryClick(private val activity: SearchCommunityActivity) : View.OnClickListener {
    override fun onClick(v: View) = SearchCommunityActivity.run { activity.search() }
}

/** A match tapped: outside select mode its page opens (select mode toggles it in the adapter). */
class CommunityItemClick(private val activity: SearchCommunityActivity) : CategoryCommunityAdapter.OnItemClickListener {
    override fun onItemClick(info: CommunityInfo, position: Int) {
        // Only a target extra of 1 skips opening the page. A missing extra reads as
        // DEFAULT_TARGET.
        if (activity.intent.getIntExtra("target", SearchCommunityActivity.DEFAULT_TARGET) != 1) {
            // An item without a gid opens nothing.
            info.gid?.let { CommunityActivity.launch(activity, it, false) }
        }
    }
}

/** Every change of the text searches again; the clear button shows while there is text. */
class SearchTextWatcher(private val activity: SearchCommunityActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // isInvisible keeps the button's space, so the field does not shift as the button appears.
        activity.findViewById<View>(R.id.clear).isInvisible = s.isNullOrEmpty()
        SearchCommunityActivity.run { activity.search() }
    }
}

/** The selection changed: confirm is enabled while something is selected. */
class SelectedObserver(private val activity: SearchCommunityActivity) : Observer<ArrayList<CommunityInfo>> {
    override fun onChanged(value: ArrayList<CommunityInfo>) {
        // An empty selection disables confirm, so unselecting the last community turns the button
        // off.
        activity.findViewById<View>(R.id.confirm).isEnabled = value.isNotEmpty()
    }
}

/** The status bar's strip takes the height of the system's top inset. */
class SearchInsetsListener(private val activity: SearchCommunityActivity) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Only the height changes, set to the top inset; a 24 px status bar gives a 24 px strip.
        // The insets are returned as received, not consumed.
        v.layoutParams = v.layoutParams.apply { height = insets.systemWindowInsetTop }
        return insets
    }
}

/** After the enter transition: the field takes the focus and the keyboard opens. */
class ShowEditRunnable(private val activity: SearchCommunityActivity) : Runnable {
    override fun run() = ScreenUtil.showSoftInput(activity.findViewById<EditText>(R.id.edit))
}

/**
 * One search: loading while it runs, then the matches, "no community found" or the failure with
 * its retry button. A newer search cancels this one (its answer is then dropped).
 */
fun SearchCommunitiesTask(activity: SearchCommunityActivity, text: String): suspend CoroutineScope.() -> Unit = {
    val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view)
    val empty = activity.findViewById<TextView>(R.id.empty)
    val failed = activity.findViewById<View>(R.id.layout_loading_failed)
    val loading = activity.findViewById<View>(R.id.loading)
    empty.isGone = true
    failed.isGone = true
    loading.isVisible = true
    val result: List<CommunityInfo>? = suspendCancellableCoroutine { continuation ->
        val request = CommunitiesRequest.search(text, object : ResponseListener<CommunitiesResponse>() {
            override fun onSuccess(response: CommunitiesResponse) {
                // The isActive check skips the resume once a newer search has cancelled this one,
                // because resuming a finished continuation throws. A null communities list becomes
                // an empty list, so it shows the empty notice, not the failure.
                if (continuation.isActive) continuation.resume(response.communities ?: emptyList())
            }

            override fun onError(error: VolleyError) {
                // A network error resumes with null, which the result branch shows as the failure
                // view with its retry button.
                if (continuation.isActive) continuation.resume(null)
            }

            override fun onFailure(failure: FailureResponse<CommunitiesResponse>): Boolean {
                // A failure answer from the server is treated like a network error and also
                // resumes with null.
                if (continuation.isActive) continuation.resume(null)
                return false
            }
        })
        // Cancelling the coroutine, as a newer search does, also cancels the request, so its late
        // answer is never delivered.
        continuation.invokeOnCancellation { request.cancel() }
        // The cancel handler is registered before the request is queued, so even an immediate
        // cancel reaches the request.
        RequestManager.getInstance(activity.applicationContext).add(request)
    }
    loading.isGone = true
    when {
        // null marks a failed request, while an empty list marks a search that matched nothing.
        result == null -> failed.isVisible = true
        result.isEmpty() -> empty.isVisible = true
        else -> {
            (recyclerView.adapter as CategoryCommunityAdapter).submit(result)
            recyclerView.isVisible = true
        }
    }
}

/*
 * Builds a card that lists boost-related authorization items, each described by a BoostAuthModel
 * whose lambdas pick the button style, the label and the click action whenever the item asks for
 * them. setParam stores the two flags that several models read and then calls
 * refreshBoostAuthList. That method builds all six models and hides any that fail their own
 * visibility check or whose name uses the legacy style. It sorts the rest by button type, writes
 * the number of still-clickable items into the header subtitle and replaces earlier rows with new
 * BoostAuthListItem views. Success labels include a random value from 2 to 10, which is also added
 * to the shared totalSpeedUp counter.
 */
package com.netease.uu.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.netease.uu.utils.TimeFormatter
import com.netease.uu.R
import com.netease.uu.activity.WebViewActivity
import com.netease.uu.dialog.PreventKillTutorial
import com.netease.uu.utils.AppPrefs
import ei.CoreManager
import ei.DeviceUtils2
import ei.HuaweiComponents
import com.netease.ps.framework.utils.PermissionUtils
import ei.PowerManagerComponents
import com.netease.uu.utils.PrivateDnsUtils as PrivateDnsChecker
import ei.PrivateDnsClickListener
import com.netease.ps.framework.utils.RomUtils
import com.netease.uu.utils.WriteSettingsUtils as WriteSettingsPermission
import kotlin.random.Random
import tg.BoostAuthListLayoutBinding
import com.netease.ps.framework.utils.RomUtils as BrandUtils
import com.netease.ps.framework.utils.StringUtils
import com.netease.ps.framework.utils.VersionUtils
import com.netease.ps.framework.listener.ViewClickListener

class BoostAuthListLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    // Read only while refreshBoostAuthList builds its models. It gates the visibility of the
    // ACCURATE_BOOST and CLEAR_GOOGLE_PLAY_DATA items, so a change takes effect only after
    // setParam triggers a refresh.
    private var vendingBackgroundBoost = false
    // Passed to PrivateDnsChecker.isBlocking by the PRIVATE_DNS lambdas. Because those lambdas
    // read the field when they run, a later setParam also affects labels that are evaluated
    // afterwards.
    private var dotBlocked = false

    // Holds the inflated root LinearLayout plus the three header views. The root is where item
    // rows are added and removed, and the header views stay in place across refreshes.
    val binding: BoostAuthListLayoutBinding
    init {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // FrameLayout's only child and can be cast to LinearLayout below.
        val root = LayoutInflater.from(context).inflate(R.layout.boost_auth_list_layout, this, false)
        addView(root)

        val boostAuthCardHead = root.findViewById<FrameLayout>(R.id.boost_auth_card_head)
        val boostAuthListHeadSubtitle = root.findViewById<AppCompatTextView>(R.id.boost_auth_list_head_subtitle)
        val boostAuthListHeadTitle = root.findViewById<AppCompatTextView>(R.id.boost_auth_list_head_title)
        // Each required header view is checked before the binding is built. A missing ID fails
        // immediately with an exception that includes the resource name, instead of failing later
        // on first use.
        if (boostAuthCardHead == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.boost_auth_card_head)))
        }
        if (boostAuthListHeadSubtitle == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.boost_auth_list_head_subtitle)))
        }
        if (boostAuthListHeadTitle == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.boost_auth_list_head_title)))
        }
        // The cast throws ClassCastException if the layout's root element is not a LinearLayout.
        binding = BoostAuthListLayoutBinding(root as LinearLayout,boostAuthCardHead, boostAuthListHeadSubtitle, boostAuthListHeadTitle)
    }

    // Shared by every instance of this layout and never reset in this class, so it keeps growing
    // across refreshes and across separate card instances.
    companion object {
        var totalSpeedUp = 0
    }

    // Seeded from the current millisecond, so two calls made within the same millisecond return
    // generators that yield the same first value.
    private fun fakeBoostRandom(): Random {
        val seed = System.currentTimeMillis()
        return Random(seed)
    }

    // Picks a displayed speed-up value and adds it to the running total
    private fun randomFakeSpeedUpValue(random: Random): Int {
        // The upper bound is exclusive, so the value falls in 2..10. Every call adds to
        // totalSpeedUp, which means each evaluation of a success label increases the total again,
        // not just each refresh.
        val fakeSpeedUpValue = random.nextInt(2, 11)
        totalSpeedUp += fakeSpeedUpValue
        return fakeSpeedUpValue
    }

    // Forwards the request to the hint view of every BoostAuthListItem row. The safe cast skips
    // the header and any other non-item children.
    fun hideBoostAuthItemHintIfNeeded() {
        binding.root.children.forEach {
            (it as? BoostAuthListItem)?.binding?.boostAuthItemHint?.hideBoostAuthItemHintIfNeeded()
        }
    }

    // Rebuilds the models on every call, so visibility flags such as PermissionUtils.isGranted and
    // hasInnerBooster are sampled only here. The button-type and label lambdas, by contrast, are
    // evaluated again each time they are invoked.
    fun refreshBoostAuthList() {
        val allAuthModels = arrayOf(
            BoostAuthModel(
                BoostAuthName.ACCURATE_BOOST,
                R.string.boost_auth_accurate_boost_label,
                R.string.boost_auth_accurate_boost_hint,
                vendingBackgroundBoost,
                true,
                getAuthButtonType = {
                    if (PermissionUtils.isGranted(context))
                        BoostAuthButtonType.PLAIN_TEXT
                    else
                        BoostAuthButtonType.CLICK_BUTTON
                },
                getAuthButtonLabel = { view: View ->
                    if (PermissionUtils.isGranted(context))
                        String.format(view.resources.getString(R.string.boost_auth_authorize_success), randomFakeSpeedUpValue(fakeBoostRandom()))
                    else
                        view.resources.getString(R.string.boost_auth_authorize)
                },
                getAuthButtonListener = object : ViewClickListener() {
                    // Only asks for the permission. The row's type and label change on the next
                    // evaluation after PermissionUtils.isGranted turns true.
                    override fun onViewClick(v: View) {
                        PermissionUtils.requestPermission(context)
                    }
                }
            ),
            BoostAuthModel(
                BoostAuthName.CLEAR_GOOGLE_PLAY_DATA,
                R.string.boost_auth_clear_google_play_data_label,
                R.string.boost_auth_clear_google_play_data_hint,
                PermissionUtils.isGranted(context) && GooglePlayDataCleaner.hasGooglePlayInstalled() && vendingBackgroundBoost,
                true,
                getAuthButtonType = {
                    if (GooglePlayDataCleaner.hasBeenClean())
                        BoostAuthButtonType.PLAIN_TEXT
                    else
                        BoostAuthButtonType.CLICK_BUTTON
                },
                getAuthButtonLabel = { view: View ->
                    if (GooglePlayDataCleaner.hasBeenClean())
                        String.format(view.resources.getString(R.string.boost_auth_clear_success), randomFakeSpeedUpValue(fakeBoostRandom()))
                    else
                        view.resources.getString(R.string.boost_auth_clear)
                },
                getAuthButtonListener = object : ViewClickListener() {
                    // Opens the system app-details screen for the package named here rather than
                    // clearing anything itself. The row shows PLAIN_TEXT once
                    // GooglePlayDataCleaner.hasBeenClean() reports true.
                    override fun onViewClick(v: View) {
                        PermissionUtils.openAppDetails(
                            v.context,
                            "com.android.vending"
                        )
                    }
                }
            ),
            BoostAuthModel(
                BoostAuthName.PRIVATE_DNS,
                R.string.boost_auth_private_dns_label,
                R.string.boost_auth_private_dns_hint,
                VersionUtils.isPrivateDnsSupported(),
                true,
                getAuthButtonType = {
                    if (PrivateDnsChecker.isBlocking(dotBlocked))
                        BoostAuthButtonType.CLICK_BUTTON
                    else
                        BoostAuthButtonType.PLAIN_TEXT
                },
                getAuthButtonLabel = { view: View ->
                    if (PrivateDnsChecker.isBlocking(dotBlocked))
                        view.resources.getString(R.string.boost_auth_disable)
                    else
                        String.format(view.resources.getString(R.string.boost_auth_disable_success), randomFakeSpeedUpValue(fakeBoostRandom()))
                },
                getAuthButtonListener = PrivateDnsClickListener()
            ),
            BoostAuthModel(
                BoostAuthName.DOUBLE_ASSURANCE,
                R.string.boost_auth_double_assurance_label,
                R.string.boost_auth_double_assurance_hint,
                true,
                true,
                getAuthButtonType = {
                    if (AppPrefs.isDoubleAssuranceOn())
                        BoostAuthButtonType.PLAIN_TEXT
                    else
                        BoostAuthButtonType.CLICK_BUTTON
                },
                getAuthButtonLabel = { view: View ->
                    if (AppPrefs.isDoubleAssuranceOn())
                        String.format(view.resources.getString(R.string.boost_auth_turn_on_success), randomFakeSpeedUpValue(fakeBoostRandom()))
                    else
                        view.resources.getString(R.string.boost_auth_turn_on)
                },
                getAuthButtonListener = object : ViewClickListener() {
                    // If write-settings access is still needed, the click only opens the system
                    // screen. Otherwise it turns the feature on and redraws the row, so a second
                    // tap after access is granted is what enables it.
                    override fun onViewClick(v: View) {
                        if (WriteSettingsPermission.needsRequest(context)) {
                            // The request goes out only when the view's context is an Activity,
                            // because startActivityForResult needs one. In any other context the
                            // click does nothing.
                            if (context is Activity) {
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                // The package URI makes the settings screen open for this app. The
                                // result returns to the hosting Activity with request code 100.
                                intent.data = Uri.parse("package:" + context.packageName)
                                (context as Activity).startActivityForResult(intent, 100)
                            }
                        } else {
                            // All three preference flags are set together before refreshUI, so the
                            // row's lambdas already see AppPrefs.isDoubleAssuranceOn() when the
                            // row redraws.
                            AppPrefs.setDoubleAssuranceDisabledByUser(false)
                            AppPrefs.setDoubleAssuranceEnabled(true)
                            AppPrefs.setDoubleAssuranceAuthorized(true)
                            // The list item sits three levels above the clicked button
                            (v.parent?.parent?.parent as? BoostAuthListItem)?.refreshUI()
                        }
                    }
                }
            ),
            BoostAuthModel(
                BoostAuthName.PREVENT_FROM_KILL,
                R.string.boost_auth_prevent_from_kill_label,
                -1,
                when {
                    // Visibility uses the first matching device check in this order. Each check
                    // passes the same index to PreventKillTutorial as the matching branch of the
                    // click handler below, so the two lists must stay paired when edited.
                    DeviceUtils2.isOppo() -> PreventKillTutorial.isSupported(0)
                    PowerManagerComponents.isXiaomi() -> PreventKillTutorial.isSupported(1)
                    TimeFormatter.isDoubleNine() -> PreventKillTutorial.isSupported(2)
                    BrandUtils.isHuawei() -> PreventKillTutorial.isSupported(3)
                    RomUtils.isMeizu() -> PreventKillTutorial.isSupported(4)
                    RomUtils.isLenovo() -> PreventKillTutorial.isSupported(5)
                    BrandUtils.isSamsung() -> PreventKillTutorial.isSupported(6)
                    HuaweiComponents.isAvailable() -> PreventKillTutorial.isSupported(7)
                    else -> false
                },
                true,
                getAuthButtonType = { BoostAuthButtonType.CLICK_BUTTON },
                getAuthButtonLabel = { view: View ->
                    view.resources.getString(R.string.boost_auth_tutorial)
                },
                getAuthButtonListener = object : ViewClickListener() {
                    override fun onViewClick(v: View) {
                        // The checks here run in a different order from the visibility block, and
                        // if no check matches, the URL is an empty string.
                        val tutorialUrl = when {
                            BrandUtils.isHuawei() -> PreventKillTutorial.getTutorialUrl(3)
                            PowerManagerComponents.isXiaomi() -> PreventKillTutorial.getTutorialUrl(1)
                            RomUtils.isMeizu() -> PreventKillTutorial.getTutorialUrl(4)
                            DeviceUtils2.isOppo() -> PreventKillTutorial.getTutorialUrl(0)
                            RomUtils.isLenovo() -> PreventKillTutorial.getTutorialUrl(5)
                            BrandUtils.isSamsung() -> PreventKillTutorial.getTutorialUrl(6)
                            HuaweiComponents.isAvailable() -> PreventKillTutorial.getTutorialUrl(7)
                            TimeFormatter.isDoubleNine() -> PreventKillTutorial.getTutorialUrl(2)
                            else -> ""
                        }
                        // Only a null URL from getTutorialUrl skips opening the web page.
                        tutorialUrl?.let {
                            WebViewActivity.start(
                                context,
                                "",
                                it
                            )
                        }
                    }
                }
            ),
            BoostAuthModel(
                BoostAuthName.PREVENT_FROM_INNER_BOOSTER,
                R.string.boost_auth_prevent_from_inner_booster_label,
                -1,
                CoreManager.getInstance().hasInnerBooster(),
                true,
                getAuthButtonType = { BoostAuthButtonType.CLICK_BUTTON },
                getAuthButtonLabel = { view: View ->
                    view.resources.getString(R.string.boost_auth_tutorial)
                },
                getAuthButtonListener = object :ViewClickListener() {
                    // Opens the replaceVpnTips page only when the stored baike URLs pass
                    // StringUtils.isValid and that field is non-null. Otherwise the click does
                    // nothing.
                    override fun onViewClick(v: View) {
                        if (StringUtils.isValid(AppPrefs.getBaikeUrls())) {
                            AppPrefs.getBaikeUrls()?.replaceVpnTips?.let {
                                WebViewActivity.start(
                                    context,
                                    "",
                                    it
                                )
                            }
                        }

                    }
                }
            )
        )

        // Combines each model's own visibility with the legacy-style check, so a model stays
        // visible only if it passes both. This must run before the filter below.
        allAuthModels.forEach { authModel ->
            authModel.visible = authModel.visible and !authModel.boostAuthName.useLegacyBoostAuthStyle()
        }

        (allAuthModels.filter { it.visible }.sortedBy { it.getAuthButtonType() }
            .also { it.last().showHorizontalDivider = false })
            .let {
                // The subtitle counts visible items whose button is still CLICK_BUTTON. For
                // example, with five visible items of which two already show PLAIN_TEXT, the
                // format argument is 3. The sort and filter above also rely on the type lambdas
                // and call them again. Since sortedBy is stable, items with equal types keep their
                // array order, and the last item drops its divider. If no model remains visible,
                // last() throws NoSuchElementException.
                binding.boostAuthListHeadSubtitle.text = String.format(
                    resources.getString(R.string.boost_auth_list_head_subtitle),
                    it.count { item -> item.getAuthButtonType() == BoostAuthButtonType.CLICK_BUTTON })

                it
            }.let {
                // Old rows are first collected and then removed, because removing views while
                // iterating children would shift indexes and skip rows. Only BoostAuthListItem
                // views are removed, so the header stays.
                val boostAuthListItem = mutableListOf<View>()

                binding.root.children.forEach { view ->
                    if ((view as? BoostAuthListItem) != null) {
                        boostAuthListItem.add(view)
                    }
                }

                boostAuthListItem.forEach { view ->
                    binding.root.removeView(view)
                }

                // Each new row receives its model before it is added to the layout, which gives it
                // the lambdas it needs for its button.
                it.forEach { upMan ->
                    val nIt = BoostAuthListItem(context)
                    nIt.boostAuthModel = upMan
                    binding.root.addView(nIt)
                }
            }
    }

    // Both flags are assigned before the refresh because refreshBoostAuthList reads them while
    // building the models.
    fun setParam(vendingBackgroundBoost: Boolean, dotBlocked: Boolean) {
        this.vendingBackgroundBoost = vendingBackgroundBoost
        this.dotBlocked = dotBlocked
        refreshBoostAuthList()
    }
}

/*
 * Exposes installed games to other apps through a read-only content provider. query first checks
 * that the caller has requested the QUERY_GAMES permission and been granted it. It then takes a
 * gid or a package name from the URI and looks for the game in the database, searching top-level
 * games before sub-games. The result is a MatrixCursor with at most one row, limited to the
 * projected columns. Writes are ignored.
 */
package com.netease.uu.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.TextUtils
import com.netease.uu.database.AppDatabase
import com.netease.uu.model.Game
import ei.GameColumn
import ei.GameState2
import ei.UriType
import kotlin.jvm.internal.Ref
import java.util.Locale

class UUProvider : ContentProvider() {
    companion object {
        /**
         * Fills one row with only the requested columns, matched case-insensitively against
         * GameColumn names; other names get no value. Pkg echoes the package taken from the URI,
         * so gid queries leave it null. Example: projection ["name", "STATE"] on a boosted game
         * gives its name and "boosting".
         */
        private fun appendGameRow(
            cursor: MatrixCursor,
            projection: Array<String>?,
            pkgName: Ref.ObjectRef<String?>,
            game: Game
        ) {
            val cursorRow: MatrixCursor.RowBuilder = cursor.newRow()
            projection?.forEach {
                if (it.equals(GameColumn.Name.name, ignoreCase = true)) {
                    cursorRow.add(it, game.name)
                }
                if (it.equals(GameColumn.Gid.name, ignoreCase = true)) {
                    cursorRow.add(it, game.gid)
                }
                if (it.equals(GameColumn.Pkg.name, ignoreCase = true)) {
                    cursorRow.add(it, pkgName.element)
                }
                if (it.equals(GameColumn.State.name, ignoreCase = true)) {
                    val gameState: GameState2 = if (game.isBoosted) GameState2.Boosting else GameState2.None
                    cursorRow.add(it, gameState.name.lowercase(Locale.ROOT))
                }
            }
        }
    }

    /**
     * The gid and pkg patterns each take one trailing segment, which query later reads with
     * lastPathSegment.
     */
    private val uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).also {
        it.addURI("com.netease.uu.sdk.provider", "games", UriType.MultipleRows.ordinal)
        it.addURI("com.netease.uu.sdk.provider", "games/gid/*", UriType.SingleRowGid.ordinal)
        it.addURI("com.netease.uu.sdk.provider", "games/pkg/*", UriType.SingleRowPkg.ordinal)
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String? {
        // Single-row URIs get an item MIME type, the bare games URI gets a dir type, and anything
        // else gets null.
        return when (uriMatcher.match(uri)) {
            UriType.SingleRowGid.ordinal, UriType.SingleRowPkg.ordinal -> {
                "vnd.android.cursor.item/com.netease.uu.sdk.provider.games"
            }
            UriType.MultipleRows.ordinal -> {
                "vnd.android.cursor.dir/com.netease.uu.sdk.provider.games"
            }
            else -> null
        }
    }

    /**
     * Writes have no effect: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(projection)
        val context: Context? = context
        val callingPackage: String? = callingPackage
        // Queries are rejected when no calling package or context is available.
        if (callingPackage == null || context == null) {
            throw IllegalArgumentException("param error")
        }
        try {
            val pInfo: PackageInfo = context.packageManager.getPackageInfo(
                    callingPackage, PackageManager.GET_PERMISSIONS)
            val permissionNames: Array<String> = pInfo.requestedPermissions
            // The flags array is indexed in parallel with requestedPermissions, so a missing name,
            // a missing or too-short flags array, or an ungranted flag all reject the query.
            val permissionIndex = permissionNames.indexOf("com.netease.uu.sdk.QUERY_GAMES")
            val permissionFlags: IntArray? = pInfo.requestedPermissionsFlags
            if (permissionIndex < 0 || permissionFlags == null ||
                permissionIndex >= permissionFlags.size ||
                (permissionFlags[permissionIndex] and PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                throw IllegalArgumentException("permission missing")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            throw IllegalArgumentException("package not found")
        }

        var gid: String? = null
        val pkgName: Ref.ObjectRef<String?> = Ref.ObjectRef()
        // The bare games URI sets neither key, so it falls through to the empty cursor below.
        when (uriMatcher.match(uri)) {
            UriType.SingleRowGid.ordinal -> {
                gid = uri.lastPathSegment
            }
            UriType.SingleRowPkg.ordinal -> {
                pkgName.element = uri.lastPathSegment
            }
        }
        if (TextUtils.isEmpty(gid) && TextUtils.isEmpty(pkgName.element)) {
            return cursor
        }

        // Top-level installed games are searched first; appendGameRow returns Unit, which is
        // non-null, so the also block returns as soon as a game matches.
        AppDatabase.getInstance().gameDao().installedGames.firstOrNull {
            gid == it.gid ||
                it.packages.toSet().contains(pkgName.element)
        }?.run {
            appendGameRow(cursor, projection, pkgName, this)
        }?.also {
            return cursor
        } ?: run {
            // The fallback scans the sub-games of every installed game, and a matching sub-game
            // takes its boost state from its parent merge game, or false when there is none.
            AppDatabase.getInstance().gameDao().installedGames.asSequence().mapNotNull { it.subs }
                .flatten().firstOrNull {
                    gid == it.gid ||
                        it.packages.toSet().contains(pkgName.element)
                }?.apply { isBoosted = parentMergeGame?.isBoosted ?: false }?.run {
                    appendGameRow(cursor, projection, pkgName, this)
                }?.also {
                    return cursor
                }
        }

        // Reached only when nothing matched, so the cursor has its columns but no rows.
        return cursor
    }
}

package bmob.sdk

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.listener.UploadFileListener

import com.data.bmob.table.CollectWallpaper
import com.data.bmob.table.Config
import com.data.bmob.table.Doutu
import com.data.bmob.table.DoutuCategory
import com.data.bmob.table.LiveWallpaper
import com.data.bmob.table.SearchKeyword
import com.data.bmob.table.SetOfPic
import com.data.bmob.table.SetOfPicList
import com.data.bmob.table.User

import java.io.File

@Suppress("unused")
object BmobRepository {

    fun queryUserRegisterAndPwdNotNull(phone: String, listener: BmobCallback<User>) {
        // Two lookups run in sequence: the user by phone first, then a password check on the same
        // phone. The result reports isPwdExist on the user that was found.
        queryUser(phone, UserRegisterAndPwdListener(phone, listener))
    }

    /**
     * pageIndex defaults to 1, so callers passing named arguments can omit it for the first page.
     */
    fun querySetOfPicList(pageIndex: Int = 1, count: Int, listener: BmobCallback<List<SetOfPicList>>) {
        BmobQuery<SetOfPicList>().apply {
            setPage(pageIndex, count)
            // Loads the cid pointer and its nested user in the same request, so callers can read
            // them without further queries.
            include("cid,cid.user")
            order("-updatedAt")
            findObjects(SetOfPicListListener(listener))
        }
    }

    fun queryLiveWallpaper(pageIndex: Int, pageCount: Int, listener: BmobCallback<List<LiveWallpaper>>) {
        BmobQuery<LiveWallpaper>().apply {
            setPage(pageIndex, pageCount)
            order("-createdAt")
            findObjects(LiveWallpaperListListener(listener))
        }
    }

    fun queryKeywords(listener: BmobCallback<List<SearchKeyword>>) {
        BmobQuery<SearchKeyword>().findObjects(SearchKeywordListListener(listener))
    }

    fun querySylarioCategoryList(pageIndex: Int, listener: BmobCallback<List<DoutuCategory>>) {
        BmobQuery<DoutuCategory>().apply {
            // Page size is fixed at 18; the collected-wallpaper and Doutu queries use the same
            // size.
            setPage(pageIndex, 18)
            order("-updatedAt")
            findObjects(SylarioCategoryListListener(listener))
        }
    }

    fun loginByAccount(phone: String, password: String, listener: BmobCallback<User>) {
        BmobUser.loginByAccount(phone, password, LoginListener(listener))
    }

    private fun queryUser(phone: String, listener: BmobCallback<User>) {
        BmobQuery<User>().apply {
            addWhereEqualTo("mobilePhoneNumber", phone)
        }.findObjects(UserQueryListener(listener))
    }

    fun upload(filePath: String?, block: (String?) -> Unit) {
        // A null path returns without invoking block.
        filePath ?: return

        val file = BmobFile(File(filePath))
        file.uploadblock(FileUploadListener(block, file))
    }

    fun queryCollectedWallpaper(pageIndex: Int, type: Int, listener: BmobCallback<List<CollectWallpaper>>) {
        // When nobody is logged in the listener is never called.
        if (!BmobUser.isLogin()) return
        BmobQuery<CollectWallpaper>().also {
            it.setPage(pageIndex, 18)
            // Matches on the current user as a pointer, so only that user's collections are
            // returned.
            it.addWhereEqualTo("userId", BmobUser.getCurrentUser(User::class.java))
            it.addWhereEqualTo("type", type)
            it.order("-createdAt")
            it.findObjects(CollectWallpaperListListener(listener))
        }
    }

    fun collectWallpaper(collect: CollectWallpaper, block: () -> Unit) {
        // When nobody is logged in block is never called.
        if (!BmobUser.isLogin()) return
        val user = BmobUser.getCurrentUser(User::class.java)
        // Set before the lookup so a later save stores the current user as owner.
        collect.userId = user
        BmobQuery<CollectWallpaper>().also { query ->
            query.addWhereEqualTo("userId", user)
            query.addWhereEqualTo("type", collect.type)
            query.addWhereEqualTo("url", collect.url)
            // Only the first match is toggled; duplicate records for the same user, type and url
            // stay untouched.
            query.setLimit(1)
            query.findObjects(CollectWallpaperFindListener(block, collect))
        }
    }

    fun querySylarioList(pageIndex: Int, cid: String?, listener: BmobCallback<List<Doutu>>) {
        BmobQuery<Doutu>().also {
            it.setPage(pageIndex, 18)
            // The category is matched as a pointer built from cid alone, so only objectId needs to
            // be set.
            it.addWhereEqualTo("cid", DoutuCategory().apply { objectId = cid })
            it.order("-updatedAt")
            it.findObjects(SylarioListListener(listener))
        }
    }

    fun updateSetOfPicNumPlus(setOfPic: SetOfPic, plusLike: Boolean = false, plusShare: Boolean = false, callback: ((SetOfPic) -> Unit)? = null) {
        BmobQuery<SetOfPic>().apply {
            addWhereEqualTo("objectId", setOfPic.objectId)
        }.findObjects(SetOfPicPlusListener(plusLike, plusShare, callback))
    }

    /**
     * Only the first row whose api equals id is returned; listener may be null, in which case the
     * result is dropped.
     */
    fun queryConfig(id: Int, listener: BmobCallback<Config>?) {
        BmobQuery<Config>().also {
            it.addWhereEqualTo("api", id)
            it.setLimit(1)
            it.findObjects(ConfigFindListener(listener))
        }
    }

    fun queryPwdNotNull(phone: String, listener: BmobCallback<User>) {
        BmobQuery<User>().also {
            it.addWhereEqualTo("mobilePhoneNumber", phone)
            // Restricts matches to users whose password field exists, so null here means no
            // password is set.
            it.addWhereExists("password")
            it.findObjects(UserFindListener(listener))
        }
    }

    private class SylarioCategoryListListener(
        val callback: BmobCallback<List<DoutuCategory>>
    ) : FindListener<DoutuCategory>() {

        override fun done(list: MutableList<DoutuCategory>?, e: BmobException?) {
            if (e != null) callback.onFailure(e) else callback.onSuccess(list)
        }
    }

    private class SearchKeywordListListener(
        val callback: BmobCallback<List<SearchKeyword>>
    ) : FindListener<SearchKeyword>() {

        override fun done(list: MutableList<SearchKeyword>?, e: BmobException?) {
            if (e != null) callback.onFailure(e) else callback.onSuccess(list)
        }
    }

    private class SetOfPicListListener(
        val callback: BmobCallback<List<SetOfPicList>>
    ) : FindListener<SetOfPicList>() {

        override fun done(list: MutableList<SetOfPicList>?, e: BmobException?) {
            if (e == null) callback.onSuccess(list) else callback.onFailure(e)
        }
    }

    private class LiveWallpaperListListener(
        val callback: BmobCallback<List<LiveWallpaper>>
    ) : FindListener<LiveWallpaper>() {

        override fun done(list: MutableList<LiveWallpaper>?, e: BmobException?) {
            if (e != null) callback.onFailure(e) else callback.onSuccess(list)
        }
    }

    /**
     * 根据手机号查询用户一并查询用户密码是否存在
     */
    private class UserRegisterAndPwdListener(
        val phone: String,
        val listener: BmobCallback<User>
    ) : BmobCallback<User> {
        override fun onSuccess(t: User?) {
            // With no user for this phone, the listener gets null straight away and the password
            // query never runs.
            t?.also {
                queryPwdNotNull(phone, PwdExistListener(it, this))
            } ?: listener.onSuccess(null)
        }

        override fun onFailure(e: BmobException?) {
            listener.onFailure(e)
        }

        private class PwdExistListener(
            val source: User,
            val outer: UserRegisterAndPwdListener
        ) : BmobCallback<User> {
            override fun onSuccess(t: User?) {
                source.apply {
                    // Set from the second query: true only when a user with this phone also has a
                    // password field.
                    isPwdExist = t != null
                    outer.listener.onSuccess(this)
                }
            }

            override fun onFailure(e: BmobException?) {
                outer.listener.onFailure(e)
            }
        }
    }

    private class ConfigFindListener(
        val callback: BmobCallback<Config>?
    ) : FindListener<Config>() {

        override fun done(list: MutableList<Config>?, e: BmobException?) {
            if (e == null) {
                // A null or empty result is reported as success with null, not as a failure.
                callback?.onSuccess(list?.let { if (it.isNotEmpty()) list[0] else null })
            } else {
                callback?.onFailure(e)
            }
        }
    }

    private class UserQueryListener(
        val callback: BmobCallback<User>
    ) : FindListener<User>() {

        override fun done(list: MutableList<User>?, e: BmobException?) {
            // Only the first match is passed on; a missing phone gives onSuccess(null).
            if (e != null) callback.onFailure(e)
            else callback.onSuccess(list?.let { if (it.isNotEmpty()) list[0] else null })
        }
    }

    private class LoginListener(
        val callback: BmobCallback<User>
    ) : LogInListener<User>() {

        override fun done(t: User?, e: BmobException?) {
            if (e == null) callback.onSuccess(t) else callback.onFailure(e)
        }
    }

    private class UserFindListener(
        val callback: BmobCallback<User>
    ) : FindListener<User>() {

        override fun done(list: MutableList<User>?, e: BmobException?) {
            // Null result means no user with this phone has a password.
            if (e != null) callback.onFailure(e)
            else callback.onSuccess(list?.let { if (it.isNotEmpty()) list[0] else null })
        }
    }

    private class CollectWallpaperListListener(
        val callback: BmobCallback<List<CollectWallpaper>>
    ) : FindListener<CollectWallpaper>() {

        override fun done(list: MutableList<CollectWallpaper>?, e: BmobException?) {
            if (e != null) callback.onFailure(e) else callback.onSuccess(list)
        }
    }

    private class CollectWallpaperFindListener(
        private val block: () -> Unit,
        private val collect: CollectWallpaper
    ) : FindListener<CollectWallpaper>() {

        override fun done(list: MutableList<CollectWallpaper>?, e: BmobException?) {
            if (e == null) {
                // An existing record is removed; otherwise the wallpaper is saved as collected
                if (list?.firstOrNull()?.delete(object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            block.invoke()
                        }
                    }) != null
                ) return
                collect.save(object : SaveListener<String>() {

                    override fun done(objectId: String?, e: BmobException?) {
                        // block runs whether the save succeeded or failed.
                        block.invoke()
                    }
                })
            }
        }
    }

    private class SetOfPicPlusListener(
        private val plusLike: Boolean,
        private val plusShare: Boolean,
        private val callback: ((SetOfPic) -> Unit)?
    ) : FindListener<SetOfPic>() {

        override fun done(list: MutableList<SetOfPic>?, e: BmobException?) {
            // No callback on query failure or when no SetOfPic matches the objectId.
            if (e == null && list != null) {
                list.firstOrNull()?.apply {
                    if (plusLike) likeNum += 1
                    if (plusShare) shareNum += 1
                    // hotNum grows on every call, even when neither plusLike nor plusShare is set,
                    // so a plain view still raises it.
                    hotNum += d.d2.f_2.a(1).c(5)
                    update(object : UpdateListener() {
                        override fun done(e: BmobException?) {
                            // Fires only after the update succeeds, passing the same object with
                            // its incremented counters.
                            if (e == null) callback?.invoke(this@apply)
                        }
                    })
                }
            }
        }
    }

    private class SylarioListListener(
        val callback: BmobCallback<List<Doutu>>
    ) : FindListener<Doutu>() {

        override fun done(list: MutableList<Doutu>?, e: BmobException?) {
            if (e != null) callback.onFailure(e) else callback.onSuccess(list)
        }
    }

    private class FileUploadListener(
        private val block: (String?) -> Unit,
        private val file: BmobFile
    ) : UploadFileListener() {

        override fun done(e: BmobException?) {
            // Invoked whatever the upload outcome, with file.fileUrl as it stands at that moment.
            block.invoke(file.fileUrl)
        }
    }
}

package trial

import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.functions.BiFunction

/** The trial's information with the reader's account. */
object TrialResultZipper : BiFunction<TrialInfo, UserInfo, TrialInfo> {
    override fun apply(info: TrialInfo, account: UserInfo) = info.copy(account = account)
}

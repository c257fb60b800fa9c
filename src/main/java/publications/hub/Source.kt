package publications.hub

import androidx.lifecycle.MutableLiveData
import po.PublicationsState

/** A publications screen's state holder. */
interface Source {
    fun getPublicationsState(): MutableLiveData<PublicationsState>
}

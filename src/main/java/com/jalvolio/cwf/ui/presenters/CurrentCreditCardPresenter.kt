/*
 * Deletes the current user's saved card on the server, then reloads the user from the API, and
 * reports the outcome to the view. The injected repository, URL holder and prefs are filled in by
 * the application component when the presenter is built, so deleteCard can rely on them.
 */
package com.jalvolio.cwf.ui.presenters

import com.jalvolio.cwf.content.impl.local.DataRepository
import com.jalvolio.cwf.models.internal_models.RetrofitChangeBaseUrl
import com.jalvolio.cwf.models.network_models.DeleteCreditCardModel
import com.jalvolio.cwf.storage.Prefs
import com.jalvolio.cwf.ui.presenters.views.CurrentCreditCardView
import com.jalvolio.cwf.util.App
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class CurrentCreditCardPresenter : MvpPresenter<CurrentCreditCardView>(){

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var retrofitChangeBaseUrl: RetrofitChangeBaseUrl

    @Inject
    lateinit var prefs: Prefs

    init {
        App.getApp().applicationComponent.inject(this)
    }

    fun deleteCard() {
        // This expects the local lookup for the stored user id to return at least one user; an
        // empty list throws here, before any request starts.
        val user = dataRepository.getUser(prefs.userId)[0]
        val model = DeleteCreditCardModel("YOUR_AUTH_TOKEN", user.cardId)

        dataRepository.deleteCreditCard(model)
            .flatMap {
                // The user reload starts only after the delete succeeds. firstOrError fails the
                // chain if the reload completes with no item.
                return@flatMap dataRepository.getUser(retrofitChangeBaseUrl.getApi()).firstOrError()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.successDeleteCard()
            }){
                // This path is taken when either the delete or the reload fails.
                viewState.error()
            }
    }
}

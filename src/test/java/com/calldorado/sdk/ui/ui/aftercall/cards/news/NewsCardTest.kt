/*
 * Runs a news refresh against a local test HTTP server and checks the request, the Room rows, the
 * saved topic id and the card's contents. The config names the server, two topics and a fetch
 * count of 2. refreshIfDue is called directly on the NewsManager from the Koin container. A first
 * card waits until two sports rows are stored. A second card, composed once the rows exist, must
 * show the two expected headlines and the topic name, and not a third headline.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import android.app.Application
import android.content.Context
import com.calldorado.sdk.SdkFacade
import com.calldorado.sdk.localDB.dao.news.NewsDao
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.aftercall.cards.CardScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.news.NewsStandInServer

/** C11: a due news refresh posts the topics to the news server, stores the articles in Room, and the card shows them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsCardTest {

    @Test
    fun fetchedNewsIsStoredAndShownOnTheTopicCard() {
        val app: Context = RuntimeEnvironment.getApplication()
        // use closes the server when the block ends, also when an assertion fails.
        NewsStandInServer("local").use { server ->
            app.getSharedPreferences("dora_config", Context.MODE_PRIVATE).edit()
                .putString("cdo_news", """{"base_url": "${server.url}", "available_topics": "sports,science", "fetch_count": 2}""")
                .putString("cdo_aftercall", """{"card_list": "news_sports,reminder"}""")
                .commit()
            SdkFacade.isSdkActive(app)
            // GlobalContext.get() needs a started Koin container, so it runs only after
            // isSdkActive.
            val koin = GlobalContext.get()
            koin.get<NewsManager>().refreshIfDue()

            val dao = koin.get<NewsDao>()
            val screen = CardScreen { NewsCard(koinViewModel(), "sports") {} }
            // runBlocking makes the suspend count callable from the polling lambda; two rows match
            // fetch_count 2.
            assertTrue(screen.waitFor { runBlocking { dao.countNews("sports") } == 2 })
            val request = server.requests.single()
            // The request body forms the failure message, so a mismatch shows what was posted.
            assertTrue(request, request.contains(""""topics":[{"name":"sports"},{"name":"science"}]""") && request.contains(""""type":"news""""))
            assertEquals("sp-103", koin.get<AfterCallSettings>().getSavedNewsTopics()["sports"])

            // A new card is composed after the rows are stored, so it shows them from the start.
            val shown = CardScreen { NewsCard(koinViewModel(), "sports") {} }
            assertTrue(shown.waitFor { "Cup draw pairs the two leaders" in shown.texts() })
            assertTrue("Marathon record falls in Valencia" in shown.texts())
            assertTrue("Sports" in shown.texts())
            assertTrue("Late goal settles the derby" !in shown.texts())
        }
    }
}

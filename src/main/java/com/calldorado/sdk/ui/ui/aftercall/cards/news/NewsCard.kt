/*
 * Renders one topic's headlines from NewsViewModel.newsState, read as Compose state so the card
 * recomposes on each new value. Nothing is drawn until the state is a Resource.Success holding a
 * map from topic key to headlines. The card also disappears when the chosen topic has no
 * headlines. The title comes from getCategoryLabels and falls back to the raw key.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calldorado.sdk.AppColors
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.util.AppUtils
import com.calldorado.sdk.ui.util.Resource

/**
 * The news card of one topic (the card list's "news_<topic>" entry; blank means the first
 * configured topic): the topic title and its stored headlines. A tap hands the headline id to
 * onNewsClick.
 */
@Composable
fun NewsCard(newsVm: NewsViewModel, topic: String, onNewsClick: (newsId: String?) -> Unit) {
    val state by newsVm.newsState.collectAsState()
    // Loading, error or a null data map return before any layout, so the card takes no space.
    val news = (state as? Resource.Success)?.data ?: return
    // A blank topic uses the first configured category: with categories sports and world, a blank
    // topic shows sports.
    val topicKey = topic.ifBlank { newsVm.getCategories().firstOrNull().orEmpty() }
    val headlines = news[topicKey].orEmpty()
    if (headlines.isEmpty()) return
    val title = newsVm.getCategoryLabels()[topicKey] ?: topicKey
    AftercallCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(AppColors.cardBackground))
                .padding(16.dp)
        ) {
            Text(title, fontWeight = FontWeight.Bold, color = colorResource(AppColors.textColor))
            headlines.forEach { headline ->
                Divider(color = colorResource(AppColors.divider), modifier = Modifier.padding(vertical = 6.dp))
                // The whole row is the tap target, and a null headlineId is passed on as null.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onNewsClick(headline.headlineId) }) {
                    Text(
                        headline.title.orEmpty(),
                        color = colorResource(AppColors.textColor),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The subtitle joins only the parts that exist. With a source and a timestamp
                    // it reads "source · relative time", and with only a source it is the source
                    // alone.
                    Text(
                        listOfNotNull(
                            headline.sourceName,
                            headline.publishedTimestamp?.let { AppUtils.formatTimeAgo(AppUtils.parseDateToMillis(it)) }
                        ).joinToString(" · "),
                        color = colorResource(AppColors.secondaryText),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

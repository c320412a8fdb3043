/*
 * Tracks which kind of post feed a screen shows and turns paging and subscription requests into
 * background API jobs. Callers pick a mode with one of the setters, and each setter only replaces
 * the state when given a meaningful argument. getPostList then branches on the sealed State to the
 * matching fetch helper. Each request is queued on the job manager and reports back through the
 * caller's completion or failure lambda. The public methods return false, queuing nothing, when
 * the current state does not fit the request.
 */
package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.ViewModel
import com.birbit.android.jobqueue.JobManager
import com.garlevio.android.voicestorm.ApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.messaging.JobManagerHelper
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiEndpoints
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts

/**
 * The business logic for getting a list of posts. This ViewModel is divided into states
 * to determine what type of posts to get and that state determines which endpoint to call.
 * @property jobManager for doing API tasks.
 */
class FeedViewModel : ViewModel() {

  var isRefreshable = true
  /**
   * Starts as None, so getPostList returns false until one of the setters has run.
   */
  var currentState: State = State.None
  /**
   * When this is null, each addJobInBackground call is skipped by the safe call, while the public
   * methods still return true because they check only the state.
   */
  var jobManager: JobManager? = null


  /**
   * Wires the job manager from the application context at construction, and initWith can replace
   * it afterwards.
   */
  init {
    val jobManagerHelper = JobManagerHelper.from(VoiceStormApp.getAppContext())
    initWith(jobManagerHelper.jobManager)
  }

  /**
   * Unsubscribes the current user from the category held in CategoryPosts and returns false in any
   * other state.
   */
  fun removeUserSubscription(
      completion: (DsApiCategories) -> Unit,
      failure: (DsApiError) -> Unit
  ): Boolean {
    // Copying the mutable property into a local value lets the smart cast hold, and the queued job
    // captures this snapshot's categoryId.
    val state = currentState
    return if (state is State.CategoryPosts) {
      val currentUser = DsApiCurrentUser.getInstance()
      jobManager?.addJobInBackground(object : ApiTask<DsApiCategories>() {
        override fun performRequest(): DsApiResponse<DsApiCategories> =
          DsApiEndpoints.unsubscribeCategory(currentUser.userId, state.categoryId)
        override fun onFailure() { failure(getResponse().error) }
        override fun onSuccess() { completion(getResponse().result) }
      })
      true
    } else {
      false
    }
  }

  /**
   * Fetches details of the category held in CategoryPosts and returns false in any other state.
   */
  fun getCategory(completion: (DsApiCategory) -> Unit, failure: (DsApiError) -> Unit): Boolean {
    val state = currentState
    return if (state is State.CategoryPosts) {
      jobManager?.addJobInBackground(object : ApiTask<DsApiCategory>() {
        override fun performRequest(): DsApiResponse<DsApiCategory> =
          DsApiEndpoints.getCategory(state.categoryId)
        override fun onFailure() { failure(getResponse().error) }
        override fun onSuccess() { completion(getResponse().result) }
      })
      true
    } else {
      false
    }
  }

  fun initWith(jobManager: JobManager?) {
    this.jobManager = jobManager
  }

  /**
   * Zero counts as no category, so setCategoryId(0) leaves the previous state in place; for
   * example, a trending feed stays trending.
   */
  fun setCategoryId(categoryId: Long) {
    if (categoryId != 0L) {
      currentState = State.CategoryPosts(categoryId)
    }
  }

  fun setTrendingPost(trendingTypeEnum: TrendingTypeEnum?) {
    if (trendingTypeEnum != null) {
      currentState = State.TrendingPosts(trendingTypeEnum)
    }
  }

  fun setRecommendedPosts(recommendedPosts: Boolean) {
    if (recommendedPosts) {
      // Each call creates a fresh state whose cursor is null and whose fetchedAllPosts is false,
      // which restarts paging even if recommended mode was already active.
      currentState = State.RecommendedPosts()
    }
  }

  /**
   * skip and take page the category and trending feeds, while the recommended feed ignores them
   * and pages by the cursor stored in its state.
   */
  fun getPostList(
      skip: Int,
      take: Int,
      completion: (List<DsApiPost>) -> Unit,
      failure: (DsApiError) -> Unit
  ): Boolean {
    return when (val state = currentState) {
      is State.CategoryPosts -> {
        fetchCategoryPosts(state.categoryId, skip, take, completion, failure)
        true
      }
      is State.TrendingPosts -> {
        fetchTrendingPosts(state.trendingTypeEnum, skip, take, completion, failure)
        true
      }
      is State.RecommendedPosts -> {
        // Once the cursor is exhausted, this still returns true but queues nothing, so neither
        // callback fires.
        if (!state.fetchedAllPosts) {
          fetchRecommendedPosts(state.after, completion, failure)
        }
        true
      }
      else -> false
    }
  }

  private fun fetchTrendingPosts(
      trendingTypeEnum: TrendingTypeEnum,
      skip: Int,
      take: Int,
      completion: (List<DsApiPost>) -> Unit,
      failure: (DsApiError) -> Unit
  ) {
    jobManager?.addJobInBackground(object : ApiTask<DsApiTrendingPosts>() {
      // 465: include flags for the full article
      override fun performRequest(): DsApiResponse<DsApiTrendingPosts> =
        DsApiEndpoints.getTrendingPosts(trendingTypeEnum, skip, take, 465)

      override fun onFailure() {
        failure(getResponse().error)
      }

      override fun onSuccess() {
        completion(getResponse().result.posts)
      }
    })
  }

  private fun fetchCategoryPosts(
      categoryId: Long,
      skip: Int,
      take: Int,
      completion: (List<DsApiPost>) -> Unit,
      failure: (DsApiError) -> Unit
  ) {
    jobManager?.addJobInBackground(object : ApiTask<DsApiPostStream>() {
      // 465: include flags for the full article
      override fun performRequest(): DsApiResponse<DsApiPostStream> =
        DsApiEndpoints.getCategoryPosts(categoryId, 465, false, skip, take)

      override fun onFailure() {
        failure(getResponse().error)
      }

      override fun onSuccess() {
        completion(getResponse().result.posts)
      }
    })
  }

  private fun fetchRecommendedPosts(
      after: String?,
      completion: (List<DsApiPost>) -> Unit,
      failure: (DsApiError) -> Unit
  ) {
    // Reads the state again, and queues nothing if the mode is no longer recommended when this
    // runs.
    val state = currentState as? State.RecommendedPosts ?: return
    jobManager?.addJobInBackground(object : ApiTask<DsApiRecommendedPosts>() {
      // 465: include flags for the full article
      override fun performRequest(): DsApiResponse<DsApiRecommendedPosts> =
        DsApiEndpoints.getRecommendedPosts(20, after, 465)

      override fun onFailure() {
        failure(getResponse().error)
      }

      override fun onSuccess() {
        // The state is the one captured when the job was queued, so the cursor is kept on it
        // even if currentState has changed since.
        state.after = getResponse().result.next
        // For example, a response whose next is a non-null cursor stores it and keeps paging open,
        // while a null next sets fetchedAllPosts and makes later getPostList calls stop queuing.
        state.fetchedAllPosts = state.after == null
        completion(getResponse().result.posts)
      }
    })
  }

  fun addUserSubscription(
      completion: (DsApiCategories) -> Unit,
      failure: (DsApiError) -> Unit
  ): Boolean {
    val state = currentState
    return if (state is State.CategoryPosts) {
      // Sends only the currently selected category as a one-element subscription list.
      val subscriptions = listOf(state.categoryId)
      val currentUser = DsApiCurrentUser.getInstance()
      jobManager?.addJobInBackground(object : ApiTask<DsApiCategories>() {
        override fun performRequest(): DsApiResponse<DsApiCategories> =
          DsApiEndpoints.addUserSubscriptions(currentUser.userId, subscriptions)

        override fun onFailure() {
          failure(getResponse().error)
        }

        override fun onSuccess() {
          completion(getResponse().result)
        }
      })
      true
    } else {
      false
    }
  }

  /**
   * RecommendedPosts is a data class with mutable fields, so its equality and hash change as
   * paging advances.
   */
  sealed class State {
    object None : State()
    data class CategoryPosts(val categoryId: Long) : State()
    data class TrendingPosts(val trendingTypeEnum: TrendingTypeEnum) : State()
    data class RecommendedPosts(var after: String? = null, var fetchedAllPosts: Boolean = false) :
        State()
  }
}

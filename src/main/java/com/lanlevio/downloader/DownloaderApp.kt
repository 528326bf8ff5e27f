/*
 * Builds the app's shared objects and hands them out. In onCreate the URL settings come from
 * string resources, and each lazy property builds its object on first read, along with whatever it
 * depends on. create is the view-model factory: it chooses a constructor by the requested class's
 * name and passes in the shared repositories. The download service gets the same Gson, VideoDao
 * and OkHttpClient through injectDownloadForegroundService, so the service and the screens share
 * one database and one HTTP client.
 */
package com.lanlevio.downloader

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import com.google.gson.Gson
import com.lanlevio.downloader.data.account.repository.HomeRepository
import com.lanlevio.downloader.data.browser.repository.BrowserRepository
import com.lanlevio.downloader.data.general.remote.CrawlFDownDataSource
import com.lanlevio.downloader.data.general.remote.CrawlService
import com.lanlevio.downloader.data.general.remote.LinkApiService
import com.lanlevio.downloader.data.general.remote.ManagerRemoteDataSource
import com.lanlevio.downloader.data.general.repository.ManagerRepository
import com.lanlevio.downloader.data.link.repository.InsertLinkRepository
import com.lanlevio.downloader.data.link.repository.InsertLinkRepositoryImpl
import com.lanlevio.downloader.data.videos.VideosRepository
import com.lanlevio.downloader.service.DownloadForegroundService
import com.lanlevio.downloader.service.DownloadForegroundService_GeneratedInjector
import com.lanlevio.downloader.ui.browser.BrowserViewModel
import com.lanlevio.downloader.ui.download.DownloadedVideoViewModel
import com.lanlevio.downloader.ui.home.HomeViewModel
import com.lanlevio.downloader.ui.link.InsertLinkViewModel
import com.lanlevio.downloader.ui.policy.PolicyViewModel_Factory
import com.lanlevio.downloader.ui.policy.PolicyViewModel_HiltModules
import com.lanlevio.downloader.ui.purchase.PurchaseViewModel_Factory
import com.lanlevio.downloader.ui.purchase.PurchaseViewModel_HiltModules
import com.lanlevio.downloader.ui.splash.SplashViewModel_Factory
import com.lanlevio.downloader.ui.splash.SplashViewModel_HiltModules
import com.lanlevio.downloader.ui.videoplay.VideoPlayViewModel_Factory
import com.lanlevio.downloader.ui.videoplay.VideoPlayViewModel_HiltModules
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.app.data.local.room.AppDatabase
import org.app.data.local.room.dao.VideoDao
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's singleton component: it creates each shared object once, when it is first needed, and
 * is the view-model factory of every screen.
 */
class DownloaderApp : Application(), ViewModelProvider.Factory,
    DownloadForegroundService_GeneratedInjector {

    // Settings: the link API and the two download sites, read from resources at start.
    var linkApiUrl = ""
    var fDownUrl = ""
    var twDownloadUrl = ""

    /**
     * The lazy data sources read these fields when they are first built, so they must not be
     * touched before onCreate; until then each field is the empty string.
     */
    override fun onCreate() {
        super.onCreate()
        linkApiUrl = getString(R.string.link_api_url)
        fDownUrl = getString(R.string.fdown_url)
        twDownloadUrl = getString(R.string.tw_download_url)
    }

    val gson: Gson by lazy { Gson() }

    /**
     * Shared by every Retrofit instance and the download service; connect and read each give up
     * after TIMEOUT_SECONDS, that is 30 seconds.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Built once, on first read; Kotlin's default lazy mode locks, so two threads asking at once
     * still get one database.
     */
    val database: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, AppDatabase.NAME).build()
    }

    val videoDao: VideoDao by lazy { database.videoDao() }

    /**
     * The first read builds a Retrofit on linkApiUrl, and with it okHttpClient and gson if nothing
     * has built them yet.
     */
    val managerRemoteDataSource: ManagerRemoteDataSource by lazy {
        ManagerRemoteDataSource(retrofit(linkApiUrl).create(LinkApiService::class.java))
    }

    val crawlFDownDataSource: CrawlFDownDataSource by lazy {
        // The crawl calls name their full URLs, so the base URL is only a required placeholder.
        CrawlFDownDataSource(retrofit(linkApiUrl).create(CrawlService::class.java), fDownUrl, twDownloadUrl)
    }

    /**
     * One for the whole app; it binds the download service when it is created.
     */
    val insertLinkRepository: InsertLinkRepository by lazy {
        InsertLinkRepositoryImpl(this, managerRemoteDataSource, crawlFDownDataSource, videoDao)
    }

    /**
     * Each repository is made once, so every view model given it shares the same instance.
     */
    val videosRepository: VideosRepository by lazy { VideosRepository(videoDao) }
    val homeRepository: HomeRepository by lazy { HomeRepository() }
    val managerRepository: ManagerRepository by lazy { ManagerRepository() }
    val browserRepository: BrowserRepository by lazy { BrowserRepository() }

    /**
     * Makes a new Retrofit on each call, but every one shares okHttpClient and gson; Retrofit's
     * builder throws if baseUrl is not a valid HTTP URL.
     */
    private fun retrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * Keyed by the view model's class name.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call builds a new view model around shared repositories. Example: the first
        // InsertLinkViewModel request reads insertLinkRepository, which builds both data sources
        // and videoDao, and with them the database and the HTTP client.
        val app = this
        val viewModel: ViewModel = when (modelClass.name) {
            // The four cases below compare the class name with the string each KeyModule.provide()
            // returns; their factories take lambdas, which fetch the shared objects when invoked.
            SplashViewModel_HiltModules.KeyModule.provide() ->
                SplashViewModel_Factory({ homeRepository }, { app }).get()
            PolicyViewModel_HiltModules.KeyModule.provide() -> PolicyViewModel_Factory { app }.get()
            PurchaseViewModel_HiltModules.KeyModule.provide() -> PurchaseViewModel_Factory { app }.get()
            VideoPlayViewModel_HiltModules.KeyModule.provide() ->
                VideoPlayViewModel_Factory({ app }, { managerRepository }, { videosRepository }).get()
            HomeViewModel::class.java.name -> HomeViewModel(app)
            InsertLinkViewModel::class.java.name ->
                InsertLinkViewModel(app, insertLinkRepository, videosRepository)
            BrowserViewModel::class.java.name ->
                BrowserViewModel(app, browserRepository, insertLinkRepository)
            DownloadedVideoViewModel::class.java.name -> DownloadedVideoViewModel(app, videosRepository)
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        }
        // Class.cast throws ClassCastException when the built instance is not of the requested
        // class.
        return modelClass.cast(viewModel)!!
    }

    /**
     * Gives the service the very instances the screens use; reading videoDao here builds the
     * database if nothing has built it yet.
     */
    override fun injectDownloadForegroundService(downloadForegroundService: DownloadForegroundService) {
        downloadForegroundService.gson = gson
        downloadForegroundService.videoDao = videoDao
        downloadForegroundService.okHttpClient = okHttpClient
    }

    companion object {
        const val TIMEOUT_SECONDS = 30L
    }
}

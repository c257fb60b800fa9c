package config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's build-time configuration: who the app is (package, version, brand, server host) and
 * the groups of switches the screens read (features, home, reader, ordering, ...).
 *
 * <p>Identity values come from the installed package. Every switch may be set by an app resource
 * named {@code config_<group>_<name>} (bool, integer, string, or string-array for lists; enum
 * values as strings naming the constant); a switch without its resource keeps the default given
 * here. The values are read once, when the configuration is built.
 */
public class AppConfiguration {

    /**
     * The app's short name. AppContainer sets it before anything reads it; the settings file and
     * the storage folder are named after it.
     */
    public static String appName = "";

    /** Installer package of Google Play. */
    private static final String PLAY_STORE_INSTALLER = "com.android.vending";

    public final String applicationId;
    public final String host;
    public final String alternateHost;
    public final String clientName;
    public final String clientVersion;
    public final String brandName;
    public final String channel;
    public final String platform;
    /** Base id of the app's notification channels; a suffix per channel type is added to it. */
    public final String channelId;
    private final int versionCode;
    private final boolean homeScreenEnabled;

    public final ContactSettings contactSettings;
    public final Access access;
    public final Account account;
    public final AccountSettings accountSettings;
    public final Accounts accounts;
    public final Ads adsConfig;
    public final Analytics analytics;
    public final ArticleSettings articleSettings;
    public final Toggle authorization;
    public final AutoDownload autoDownload;
    public final Toggle basicMode;
    public final Billing billing;
    public final BuildInfo buildInfo;
    public final Catalog catalog;
    public final CatalogConfig catalogConfig;
    public final CollectionsConfig collections;
    public final PopupConfig config;
    public final DebugOptions debugOptions;
    public final Device device;
    public final Downloads downloads;
    public final Toggle editionRootConfig;
    public final Environment environment;
    public final EventTracking eventTracking;
    public final FeatureFlags featureFlags;
    public final Features features;
    public final Feed feed;
    public final Home home;
    public final HomeFeed homeFeed;
    /** How the home library is loaded; null (not set) requests it. */
    public final LibraryMode libraryMode;
    public final Toggle hotspots;
    public final Integrations integrations;
    public final Toggle interestsConfig;
    public final Toggle kym;
    public final Layout layout;
    public final Limits limits;
    public final Network network;
    public final Toggle onboardingExperiment;
    public final Ordering ordering;
    public final PageView pageView;
    public final Toggle payments;
    public final Toggle paywall;
    public final Premium premium;
    public final Preview preview;
    public final PublicationDetails publicationDetails;
    public final Publications publications;
    public final Purchase purchase;
    public final Reader reader;
    public final ReadingSettings reading;
    public final ReadingOptions readingOptions;
    public final General settings;
    public final Toggle signIn;
    public final SignUp signUp;
    public final Store store;
    public final StoreInfo storeInfo;

    /** The subscription store page: the same as {@link #storeInfo}. */
    public StoreInfo getSubscription() {
        return storeInfo;
    }

    /** The ads settings, as the publications hub reads them: no web banners are configured. */
    public Advertising getAdvertising() {
        return new Advertising(false);
    }

    /** Whether the publications hub offers the search: the home's search setting. */
    public Toggle getSearch() {
        return new Toggle(home.searchEnabled);
    }

    /** The publications hub's toolbar: its search icon shows while the search is on. */
    public ToolbarConfig getToolbar() {
        return new ToolbarConfig(home.searchEnabled);
    }

    public static final class Advertising {
        public final boolean webBannersEnabled;

        Advertising(boolean webBannersEnabled) {
            this.webBannersEnabled = webBannersEnabled;
        }
    }

    public static final class ToolbarConfig {
        public final boolean showSearchIcon;

        ToolbarConfig(boolean showSearchIcon) {
            this.showSearchIcon = showSearchIcon;
        }
    }

    public final Tracking tracking;
    public final Translation translation;
    public final Ui ui;
    public final UserOptions userOptions;
    public final Viewer viewer;
    public final Toggle webOverlay;

    public AppConfiguration(Context context) {
        Values v = new Values(context);
        PackageManager packageManager = context.getPackageManager();
        applicationId = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(applicationId, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a package being removed is not found; the version stays unknown then.
        }
        String versionName = packageInfo != null ? packageInfo.versionName : null;
        clientVersion = versionName != null ? versionName : "";
        versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        String installer = installerOf(packageManager, applicationId);
        boolean fromPlayStore = PLAY_STORE_INSTALLER.equals(installer);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        CharSequence label = applicationInfo.loadLabel(packageManager);

        host = v.string("config_host", "");
        alternateHost = v.string("config_alternate_host", host);
        clientName = v.string("config_client_name", appName);
        brandName = v.string("config_brand_name", label != null ? label.toString() : appName);
        channel = v.string("config_channel", installer != null ? installer : "");
        platform = v.string("config_platform", "Android");
        channelId = v.string("config_channel_id", applicationId);
        homeScreenEnabled = v.bool("config_home_screen_enabled", true);

        // Switches read under more than one name share one value.
        boolean signInEnabled = v.bool("config_sign_in_enabled", true);
        boolean registrationEnabled = v.bool("config_sign_up_enabled", true);
        boolean favoritesEnabled = v.bool("config_favorites_enabled", false);
        boolean translationEnabled = v.bool("config_translation_enabled", false);
        boolean googleStore = v.bool("config_store_google_store", fromPlayStore);

        contactSettings = new ContactSettings(v.string("config_contact_phone", null),
                v.string("config_contact_email", null));
        // The same resource that sets NetworkUtils.offlineMode at start.
        access = new Access(v.bool("offline_mode", false));
        account = new Account(v);
        accountSettings = new AccountSettings(v);
        accounts = new Accounts(v, signInEnabled);
        adsConfig = new Ads(v);
        analytics = new Analytics(v);
        articleSettings = new ArticleSettings(v);
        authorization = new Toggle(v.bool("config_authorization_enabled", true));
        autoDownload = new AutoDownload(v);
        basicMode = new Toggle(v.bool("config_basic_mode_enabled", false));
        billing = new Billing(v);
        buildInfo = new BuildInfo(!googleStore);
        catalog = new Catalog(v);
        catalogConfig = new CatalogConfig(v);
        collections = new CollectionsConfig(v);
        config = new PopupConfig(v);
        debugOptions = new DebugOptions(v);
        device = new Device(v);
        downloads = new Downloads(v);
        editionRootConfig = new Toggle(v.bool("config_edition_root_enabled", false));
        environment = new Environment(v,
                (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        eventTracking = new EventTracking(v);
        featureFlags = new FeatureFlags(v, favoritesEnabled);
        features = new Features(v, signInEnabled, registrationEnabled, favoritesEnabled,
                translationEnabled);
        home = new Home(v);
        feed = new Feed(home.feedType);
        homeFeed = new HomeFeed(v);
        libraryMode = v.choice(LibraryMode.class, "config_library_mode", null);
        hotspots = new Toggle(v.bool("config_hotspots_enabled", false));
        integrations = new Integrations(v);
        interestsConfig = new Toggle(v.bool("config_interests_enabled", false));
        features.interestsEnabled = interestsConfig.enabled;
        kym = new Toggle(v.bool("config_kym_enabled", false));
        layout = new Layout(v.bool("config_layout_is_tablet",
                context.getResources().getConfiguration().smallestScreenWidthDp >= 600));
        limits = new Limits(v);
        network = new Network(v);
        onboardingExperiment = new Toggle(v.bool("config_onboarding_experiment_enabled", false));
        ordering = new Ordering(v);
        pageView = new PageView(v);
        payments = new Toggle(v.bool("config_payments_enabled", true));
        paywall = new Toggle(v.bool("config_paywall_enabled", false));
        premium = new Premium(v);
        preview = new Preview(v);
        publicationDetails = new PublicationDetails(v);
        publications = new Publications(v);
        purchase = new Purchase(v);
        reader = new Reader(v);
        reading = new ReadingSettings(v);
        readingOptions = new ReadingOptions(v, favoritesEnabled);
        settings = new General(v);
        signIn = new Toggle(signInEnabled);
        signUp = new SignUp(!registrationEnabled);
        store = new Store(googleStore);
        storeInfo = new StoreInfo(v);
        tracking = new Tracking(v);
        translation = new Translation(v, translationEnabled);
        ui = new Ui(v);
        userOptions = new UserOptions(v);
        viewer = new Viewer(v);
        webOverlay = new Toggle(v.bool("config_web_overlay_enabled", false));
    }

    /** The installed package's version code (0 when unknown). */
    public int getVersionCode() {
        return versionCode;
    }

    /** The home group under its other name. */
    public Home getHomeConfig() {
        return home;
    }

    /** Whether the app has a home screen; without one the local store hub is the first screen. */
    public boolean isHomeScreenEnabled() {
        return homeScreenEnabled;
    }

    /** The package that installed the app, or null when the system does not tell. */
    private static String installerOf(PackageManager packageManager, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                return packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Reads optional values from the app's resources by name. */
    static final class Values {
        private final Resources resources;
        private final String packageName;

        Values(Context context) {
            resources = context.getResources();
            packageName = context.getPackageName();
        }

        private int id(String name, String type) {
            return resources.getIdentifier(name, type, packageName);
        }

        boolean bool(String name, boolean defaultValue) {
            int id = id(name, "bool");
            return id != 0 ? resources.getBoolean(id) : defaultValue;
        }

        int integer(String name, int defaultValue) {
            int id = id(name, "integer");
            return id != 0 ? resources.getInteger(id) : defaultValue;
        }

        String string(String name, String defaultValue) {
            int id = id(name, "string");
            return id != 0 ? resources.getString(id) : defaultValue;
        }

        List<String> list(String name) {
            int id = id(name, "array");
            if (id == 0) {
                return Collections.emptyList();
            }
            return Collections.unmodifiableList(Arrays.asList(resources.getStringArray(id)));
        }

        /** The constant named by the string resource (case ignored), or the default. */
        <E extends Enum<E>> E choice(Class<E> type, String name, E defaultValue) {
            String value = string(name, null);
            if (value != null) {
                for (E constant : type.getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(value.trim())) {
                        return constant;
                    }
                }
            }
            return defaultValue;
        }
    }

    /** What the home screen's feed shows. */
    public enum FeedType { PublicationsRSSFeed, TopicsRSSFeed, None }

    /** How the home screen's section menu behaves. */
    public enum MenuMode { Sticky, Fixed }

    /** The home section style; the same setting as {@link MenuMode}. */
    public enum SectionStyle { Sticky, Fixed }

    /** Header variants of the multiple-RSS home screen. */
    public enum HeaderStyle { MULTIPLE_RSS_ONLY_HAMBURGER }

    /**
     * Home screen layouts: the publications above the feed, or a tab per collection of the home
     * feed's profile (MULTIPLE_RSS, navigation.FragmentFactory).
     */
    public enum HomeLayoutType { PUBLICATIONS_AND_RSS, MULTIPLE_RSS }

    /**
     * Where the home feed's articles come from; None means the current service's feed, Custom the
     * feed the other home-feed settings name (a collection, else a social profile, else the latest
     * news).
     */
    public enum SourceType { None, Custom }

    /** How the library is loaded at home; None skips the library request. */
    public enum LibraryMode { None }

    /** How content is paid for; Free offers no purchase. */
    public enum BillingMode { Free }

    /** Which collections the collections screen lists. */
    public enum CollectionsMode {
        All;

        /** Whether the mode lists every collection. */
        public static boolean showsAll(CollectionsMode mode) {
            return mode == All;
        }
    }

    /** A group that is only switched on or off. */
    public static final class Toggle {
        public final boolean enabled;

        Toggle(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** Customer service contacts; null when not configured. */
    public static final class ContactSettings {
        public final String phone;
        public final String email;

        public ContactSettings(String phone, String email) {
            this.phone = phone;
            this.email = email;
        }
    }

    public static final class Access {
        /** The app runs without network content. */
        public final boolean offline;

        Access(boolean offline) {
            this.offline = offline;
        }
    }

    public static final class Account {
        public final boolean authorizationHidden;

        Account(Values v) {
            authorizationHidden = v.bool("config_account_authorization_hidden", false);
        }
    }

    public static final class AccountSettings {
        public final boolean trialExpired;

        AccountSettings(Values v) {
            trialExpired = v.bool("config_account_trial_expired", false);
        }
    }

    public static final class Accounts {
        public final boolean signInEnabled;
        /** False for a reduced edition that offers to install the full app instead of sign-in. */
        public final boolean fullVersion;
        public final PasswordRecovery passwordRecovery;

        Accounts(Values v, boolean signInEnabled) {
            this.signInEnabled = signInEnabled;
            fullVersion = v.bool("config_accounts_full_version", true);
            passwordRecovery = new PasswordRecovery(v.string("config_password_recovery_url", ""));
        }
    }

    public static final class PasswordRecovery {
        /** External password recovery page; empty for the in-app screen. */
        public final String url;

        PasswordRecovery(String url) {
            this.url = url;
        }
    }

    public static final class Ads {
        public final boolean disabled;

        Ads(Values v) {
            disabled = v.bool("config_ads_disabled", false);
        }
    }

    public static final class Analytics {
        public final boolean useExternalUserId;
        public final boolean customUidEnabled;

        Analytics(Values v) {
            useExternalUserId = v.bool("config_analytics_use_external_user_id", false);
            customUidEnabled = v.bool("config_analytics_custom_uid_enabled", false);
        }
    }

    public static final class ArticleSettings {
        public final boolean keepHighlights;

        ArticleSettings(Values v) {
            keepHighlights = v.bool("config_article_keep_highlights", false);
        }
    }

    public static final class AutoDownload {
        public final boolean notificationsDisabled;
        public final boolean isSilent;

        AutoDownload(Values v) {
            notificationsDisabled = v.bool("config_auto_download_notifications_disabled", false);
            isSilent = v.bool("config_auto_download_silent", false);
        }
    }

    public static final class Billing {
        /** Null when the app does not set a billing mode. */
        public final BillingMode mode;

        Billing(Values v) {
            mode = v.choice(BillingMode.class, "config_billing_mode", null);
        }
    }

    public static final class BuildInfo {
        public final boolean isNonGoogleStore;

        BuildInfo(boolean isNonGoogleStore) {
            this.isNonGoogleStore = isNonGoogleStore;
        }
    }

    public static final class Catalog {
        public final boolean isEnabled;
        public final boolean showAdvertised;

        Catalog(Values v) {
            isEnabled = v.bool("config_catalog_enabled", true);
            showAdvertised = v.bool("config_catalog_show_advertised", false);
        }
    }

    public static final class CatalogConfig {
        public final boolean supportNestedCategories;

        CatalogConfig(Values v) {
            supportNestedCategories = v.bool("config_catalog_nested_categories", false);
        }
    }

    /** The collections screen and page sets. */
    public static final class CollectionsConfig {
        public final boolean enabled;
        public final boolean createPageSetEnabled;

        CollectionsConfig(Values v) {
            enabled = v.bool("config_collections_enabled", false);
            createPageSetEnabled = v.bool("config_collections_create_page_set_enabled", false);
        }
    }

    /** Article popup actions. */
    public static final class PopupConfig {
        public final boolean bookmarks;
        public final boolean commenting;

        PopupConfig(Values v) {
            bookmarks = v.bool("config_popup_bookmarks", false);
            commenting = v.bool("config_popup_commenting", false);
        }
    }

    public static final class DebugOptions {
        public final boolean translationDebugEnabled;

        DebugOptions(Values v) {
            translationDebugEnabled = v.bool("config_debug_translation", false);
        }
    }

    public static final class Device {
        public final boolean sleepSettingHidden;

        Device(Values v) {
            sleepSettingHidden = v.bool("config_device_sleep_setting_hidden", false);
        }
    }

    public static final class Downloads {
        public final boolean skipWifiWarning;

        Downloads(Values v) {
            skipWifiWarning = v.bool("config_downloads_skip_wifi_warning", false);
        }
    }

    public static final class Environment {
        /** The installed package is debuggable. */
        public final boolean isDebug;
        public final boolean isRestricted;

        Environment(Values v, boolean debuggable) {
            isDebug = v.bool("config_environment_debug", debuggable);
            isRestricted = v.bool("config_environment_restricted", false);
        }
    }

    public static final class EventTracking {
        /** Event collector address and account id; tracking needs both. */
        public final String endpoint;
        public final String aid;

        EventTracking(Values v) {
            endpoint = v.string("config_event_tracking_endpoint", "");
            aid = v.string("config_event_tracking_aid", "");
        }
    }

    public static final class FeatureFlags {
        public final boolean enabled;
        public final boolean favouritesEnabled;

        FeatureFlags(Values v, boolean favouritesEnabled) {
            enabled = v.bool("config_feature_flags_enabled", false);
            this.favouritesEnabled = favouritesEnabled;
        }
    }

    public static final class Features {
        public final boolean anonymousPurchase;
        public final boolean signUpDisabled;
        public final boolean registrationEnabled;
        public final boolean signInEnabled;
        public final boolean hideConnectionErrors;
        public final boolean comments;
        public final boolean externalSystemsEnabled;
        public final boolean favoritesEnabled;
        public final boolean generalSharing;
        public final boolean isEnabled;
        public final boolean sharing;
        public final boolean showMenuIcon;
        public final boolean toolbarActionsEnabled;
        public final boolean translation;
        public final boolean translationEnabled;
        public final boolean unlimitedAccess;
        public final boolean useAlternativeHub;
        /** The hub shows Braze content cards (config_features_content_cards, on unless turned off). */
        public final boolean contentCardsEnabled;
        /** A trial starts in the app's own trial flow rather than through the payment options (config_features_native_trial). */
        public final boolean nativeTrialEnabled;

        /** Interests are offered in the search (config_interests_enabled). */
        public boolean getInterestsEnabled() {
            return interestsEnabled;
        }

        private boolean interestsEnabled;
        /** Title ids whose pages may not be captured in screenshots. */
        public final List<String> secureCids;

        Features(Values v, boolean signInEnabled, boolean registrationEnabled,
                 boolean favoritesEnabled, boolean translationEnabled) {
            this.signInEnabled = signInEnabled;
            this.registrationEnabled = registrationEnabled;
            signUpDisabled = !registrationEnabled;
            this.favoritesEnabled = favoritesEnabled;
            this.translationEnabled = translationEnabled;
            anonymousPurchase = v.bool("config_features_anonymous_purchase", false);
            hideConnectionErrors = v.bool("config_features_hide_connection_errors", false);
            comments = v.bool("config_features_comments", false);
            externalSystemsEnabled = v.bool("config_features_external_systems", false);
            generalSharing = v.bool("config_features_general_sharing", false);
            isEnabled = v.bool("config_features_enabled", false);
            sharing = v.bool("config_features_sharing", false);
            showMenuIcon = v.bool("config_features_show_menu_icon", false);
            toolbarActionsEnabled = v.bool("config_features_toolbar_actions", false);
            translation = v.bool("config_features_translation", false);
            unlimitedAccess = v.bool("config_features_unlimited_access", false);
            useAlternativeHub = v.bool("config_features_alternative_hub", false);
            contentCardsEnabled = v.bool("config_features_content_cards", true);
            nativeTrialEnabled = v.bool("config_features_native_trial", false);
            secureCids = v.list("config_features_secure_cids");
        }
    }

    public static final class Feed {
        /** The home feed type, read here under the feed group. */
        public final FeedType type;

        Feed(FeedType type) {
            this.type = type;
        }
    }

    public static final class Home {
        public final FeedType feedType;
        public final MenuMode menuMode;
        /** Null when the app sets no header style. */
        public final HeaderStyle headerStyle;
        /** Null when the app sets no layout. */
        public final HomeLayoutType homeLayout;
        public final boolean searchEnabled;
        public final boolean tintToolbarLogo;
        public final boolean useAlternativeLoader;

        Home(Values v) {
            feedType = v.choice(FeedType.class, "config_home_feed_type", FeedType.None);
            menuMode = v.choice(MenuMode.class, "config_home_menu_mode", MenuMode.Sticky);
            headerStyle = v.choice(HeaderStyle.class, "config_home_header_style", null);
            homeLayout = v.choice(HomeLayoutType.class, "config_home_layout", null);
            searchEnabled = v.bool("config_home_search_enabled", true);
            tintToolbarLogo = v.bool("config_home_tint_logo", false);
            useAlternativeLoader = v.bool("config_home_alternative_loader", false);
        }

        /** The menu mode under its section-style name. */
        public SectionStyle getSectionStyle() {
            return menuMode == MenuMode.Sticky ? SectionStyle.Sticky : SectionStyle.Fixed;
        }

        /** tintToolbarLogo under its other name. */
        public boolean getTintLogo() {
            return tintToolbarLogo;
        }
    }

    public static final class HomeFeed {
        public final boolean enabled;
        public final SourceType sourceType;
        /** Empty when the home feed is not a collection. */
        public final String collectionId;
        public final String collectionName;
        /** Empty when the home feed is not a social profile. */
        public final String profileId;

        HomeFeed(Values v) {
            enabled = v.bool("config_home_feed_enabled", false);
            sourceType = v.choice(SourceType.class, "config_home_feed_source_type",
                    SourceType.None);
            collectionId = v.string("config_home_feed_collection_id", "");
            collectionName = v.string("config_home_feed_collection_name", "");
            profileId = v.string("config_home_feed_profile_id", "");
        }
    }

    public static final class Integrations {
        /** Empty when the AppsFlyer integration is off. */
        public final String appsflyerId;

        Integrations(Values v) {
            appsflyerId = v.string("config_appsflyer_id", "");
        }
    }

    public static final class Layout {
        /** The smallest screen width is at least 600dp. */
        public final boolean isTablet;

        Layout(boolean isTablet) {
            this.isTablet = isTablet;
        }
    }

    public static final class Limits {
        /** Most auto-translation language pairs kept. */
        public final int maxPairs;

        Limits(Values v) {
            maxPairs = v.integer("config_limits_max_pairs", 3);
        }
    }

    public static final class Network {
        public final boolean isPingAllowed;

        Network(Values v) {
            isPingAllowed = v.bool("config_network_ping_allowed", true);
        }
    }

    public static final class Ordering {
        /** Lowest subscription level that makes a service the one to order through. */
        public final int minAccessLevel;

        Ordering(Values v) {
            minAccessLevel = v.integer("config_ordering_min_access_level", 1);
        }
    }

    public static final class PageView {
        public final boolean smartZoomEnabled;
        public final boolean highlightsEnabled;

        PageView(Values v) {
            smartZoomEnabled = v.bool("config_page_view_smart_zoom", false);
            highlightsEnabled = v.bool("config_page_view_highlights", false);
        }
    }

    public static final class Premium {
        public final boolean enabled;
        /** Product ids offered for premium access. */
        public final List<String> products;

        Premium(Values v) {
            enabled = v.bool("config_premium_enabled", false);
            products = v.list("config_premium_products");
        }
    }

    public static final class Preview {
        public final String exitButtonText;

        Preview(Values v) {
            exitButtonText = v.string("config_preview_exit_button_text", "");
        }
    }

    public static final class PublicationDetails {
        public final boolean showToolbarExtender;

        PublicationDetails(Values v) {
            showToolbarExtender = v.bool("config_publication_details_toolbar_extender", false);
        }
    }

    public static final class Publications {
        public final boolean showLimitedAccessInfo;

        Publications(Values v) {
            showLimitedAccessInfo = v.bool("config_publications_limited_access_info", false);
        }
    }

    public static final class Purchase {
        public final boolean enableNotes;

        Purchase(Values v) {
            enableNotes = v.bool("config_purchase_enable_notes", false);
        }
    }

    public static final class Reader {
        public final boolean navigationPanelEnabled;
        public final boolean popupOnEmptyArea;
        public final boolean translateOffline;
        /** Milliseconds a page must stay shown to count as read. */
        public final long pageDwellDelay;

        Reader(Values v) {
            navigationPanelEnabled = v.bool("config_reader_navigation_panel", false);
            popupOnEmptyArea = v.bool("config_reader_popup_on_empty_area", false);
            translateOffline = v.bool("config_reader_translate_offline", false);
            pageDwellDelay = v.integer("config_reader_page_dwell_delay", 3000);
        }
    }

    /** Reading settings: the reading page address and the page overlays. */
    public static final class ReadingSettings {
        /** Template with {account_id} and {activation_id} placeholders. */
        public final String baseUrl;
        public final boolean articleBubbles;
        public final boolean externalLinks;

        ReadingSettings(Values v) {
            baseUrl = v.string("config_reading_base_url", "");
            articleBubbles = v.bool("config_reading_article_bubbles", false);
            externalLinks = v.bool("config_reading_external_links", false);
        }
    }

    public static final class ReadingOptions {
        public final boolean favoritesEnabled;
        public final boolean textToolsEnabled;

        ReadingOptions(Values v, boolean favoritesEnabled) {
            this.favoritesEnabled = favoritesEnabled;
            textToolsEnabled = v.bool("config_reading_text_tools", false);
        }
    }

    /** The general settings group. */
    public static final class General {
        public final boolean enabled;
        public final boolean nativeCatalog;
        public final boolean featureEnabled;
        public final boolean useServiceName;
        /** Empty for the "latest-news" collection. */
        public final String defaultCollection;
        /** Null when the app sets no collections mode. */
        public final CollectionsMode collectionsMode;
        public final String edition;
        public final String baseUrl;

        General(Values v) {
            enabled = v.bool("config_settings_enabled", false);
            nativeCatalog = v.bool("config_settings_native_catalog", false);
            featureEnabled = v.bool("config_settings_feature_enabled", false);
            useServiceName = v.bool("config_settings_use_service_name", false);
            defaultCollection = v.string("config_settings_default_collection", "");
            collectionsMode = v.choice(CollectionsMode.class, "config_settings_collections_mode",
                    null);
            edition = v.string("config_settings_edition", "");
            baseUrl = v.string("config_settings_base_url", "");
        }
    }

    public static final class SignUp {
        public final boolean hidden;

        SignUp(boolean hidden) {
            this.hidden = hidden;
        }
    }

    public static final class Store {
        /** Installed from Google Play. */
        public final boolean googleStore;

        Store(boolean googleStore) {
            this.googleStore = googleStore;
        }
    }

    public static final class StoreInfo {
        /** Store page for a subscription; empty when there is none. */
        public final String url;

        StoreInfo(Values v) {
            url = v.string("config_store_info_url", "");
        }
    }

    public static final class Tracking {
        public final boolean enabled;
        public final String trackingId;

        Tracking(Values v) {
            enabled = v.bool("config_tracking_enabled", false);
            trackingId = v.string("config_tracking_id", "");
        }
    }

    public static final class Translation {
        public final boolean enabled;
        /** Bit mask: 1 text views, 2 article details. */
        public final int modes;

        Translation(Values v, boolean enabled) {
            this.enabled = enabled;
            modes = v.integer("config_translation_modes", 3);
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static final class Ui {
        public final boolean newUiMode;
        public final boolean openAllOnStart;
        public final boolean useAllCollection;

        Ui(Values v) {
            newUiMode = v.bool("config_ui_new_mode", false);
            openAllOnStart = v.bool("config_ui_open_all_on_start", false);
            useAllCollection = v.bool("config_ui_use_all_collection", false);
        }
    }

    public static final class UserOptions {
        public final boolean restrictedMode;

        UserOptions(Values v) {
            restrictedMode = v.bool("config_user_restricted_mode", false);
        }
    }

    public static final class Viewer {
        public final boolean keepScreenOn;
        public final boolean stateEventsEnabled;

        Viewer(Values v) {
            keepScreenOn = v.bool("config_viewer_keep_screen_on", false);
            stateEventsEnabled = v.bool("config_viewer_state_events", false);
        }
    }
}

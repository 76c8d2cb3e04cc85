/*
 * Lets the user pick map locations, keep them as chips backed by saved Candidate entries in shared
 * preferences, and turn a silent mode and a blocked mode on for them. Map-marker taps,
 * place-search results and chip taps all lead into saveItemToLocations, which stores a Candidate
 * and adds a chip, and assignLocationChips registers a geofence for any item not flagged as having
 * one. Each switch runs a chain of phone, location and fine-location permission checks. Their
 * outcomes come back through onActivityResult or onRequestPermissionsResult and end in the
 * tryEnable or disable methods, which keep each switch and its preference key in step. The number
 * of chips decides whether search input is enabled and whether the empty-list message shows.
 */
package callid.name.announcer.geofence.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope

import callid.name.announcer.R
import callid.name.announcer.geofence.model.autocomplete.Prediction
import callid.name.announcer.geofence.model.findPlace.Candidate
import callid.name.announcer.geofence.model.findPlace.Geometry
import callid.name.announcer.geofence.model.findPlace.Location
import callid.name.announcer.geofence.receiver.GeoFenceHelper
import callid.name.announcer.geofence.utils.GpsHelper
import callid.name.announcer.geofence.utils.LocationHelper
import callid.name.announcer.geofence.utils.PermissionHelper
import callid.name.announcer.geofence.utils.hasPermission
import callid.name.announcer.geofence.utils.isAndroidSAndGreater
import callid.name.announcer.geofence.viewModel.SilentLocationsViewModel
import callid.name.announcer.helper.ThirdPartyProviderFlag
import callid.name.announcer.locationpermission.LocationPermissionRequest

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import dagger.hilt.android.AndroidEntryPoint

import java.net.URLEncoder
import java.util.ArrayList
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * mGoogleMap is lateinit and is only set in onMapReady, so searches, autocomplete, marker creation
 * and the current-location button all need the map to be ready first.
 */
@SuppressLint("MissingPermission")
@AndroidEntryPoint
class SilentLocationsActivity : Hilt_SilentLocationsActivity(), OnMapReadyCallback,
    GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    private val TAG = SilentLocationsActivity::class.java.canonicalName
    lateinit var mToolbar: Toolbar
    lateinit var mSilentLocationSwitch: SwitchCompat
    lateinit var mBlockedLocationSwitch: SwitchCompat
    lateinit var mSharedPreferences: SharedPreferences
    lateinit var mGoogleMap: GoogleMap
    /**
     * The one temporary marker on the map. A map tap, a search result or a location fix replaces
     * it each time; saved locations appear as chips, not as lasting markers.
     */
    private var mainMarker: Marker? = null
    lateinit var mChipGroup: ChipGroup
    lateinit var mEmptyLocation: TextView
    lateinit var mSettingsConstraintView: ConstraintLayout
    lateinit var mHeaderView: LinearLayout
    private val mSilentLocationsViewModel: SilentLocationsViewModel by viewModels()
    /**
     * The shortest query that triggers autocomplete: "cafe" (4 characters) only clears the
     * suggestions, while "cafes" (5) sends a request.
     */
    private val AUTOCOMPLETE_MIN_CHAR_LIMIT = 5
    /**
     * Shared-preferences key read by placesApiBaseUrl; when it is absent, the string resource
     * supplies the base URL.
     */
    private val PLACES_API_BASE_URL_PREF_KEY = "PLACES_API_BASE_URL"
    /**
     * Set only when an AssignAutoCompleteResult arrives. Suggestion clicks index into it by list
     * position, so it must always be replaced together with the adapter rows.
     */
    lateinit var predictions: List<Prediction>
    lateinit var searchView: SearchView
    lateinit var searchViewET: EditText
    lateinit var suggestionsLV: ListView
    /**
     * Set to true just before a suggestion click calls setQuery. The onQueryTextChange that
     * follows then clears the list instead of requesting autocomplete again, and resets the flag
     * after that single use.
     */
    private var localQueryTextChange: Boolean = false
    /**
     * Overlay above the search area. enableDisableSearchView shows it once five chips exist, and
     * its click listener then shows the maximum-locations toast.
     */
    lateinit var disableView: View
    lateinit var itemsAdapter: ArrayAdapter<String>
    lateinit var currentLocation: ImageButton
    lateinit var mRootView: CoordinatorLayout

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_silent_locations)
        // The lateinit views must be bound before any listener, the adapter setup or
        // setupBottomSheet uses them.
        initViews()
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Created before setupSearchView attaches it to the suggestion list. Observer results and
        // chip actions refill or clear this same instance.
        itemsAdapter = ArrayAdapter(this, R.layout.item_suggest_location, ArrayList())
        setSupportActionBar(mToolbar)
        // When the keyboard opens, the bottom sheet slides out and the header moves up by the
        // settings panel's height. For example, a 240 px panel gives translationY -240. When the
        // keyboard closes, both return over 400 ms.
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                mEmptyLocation.height
                val slideAnimator: ObjectAnimator
                if (!isOpen) {
                    YoYo.with(Techniques.SlideInUp)
                        .duration(400)
                        .playOn(findViewById<View>(R.id.silentLocations_bottomSheet))
                    slideAnimator =
                        ObjectAnimator.ofFloat(mHeaderView, "translationY", 0f).setDuration(400)
                } else {
                    YoYo.with(Techniques.SlideOutDown)
                        .duration(400)
                        .playOn(findViewById<View>(R.id.silentLocations_bottomSheet))
                    slideAnimator = ObjectAnimator.ofFloat(
                        mHeaderView,
                        "translationY",
                        (-1 * mSettingsConstraintView.height).toFloat()
                    )
                        .setDuration(400)
                }
                slideAnimator.start()
            }
        })

        mToolbar.setNavigationOnClickListener {
            finish()
        }

        // If GPS is off, the dialog is shown but a fix is still requested. A null fix leaves the
        // marker and camera as they are; otherwise the camera animates to zoom 12.
        currentLocation.setOnClickListener {
            if (!GpsHelper.isGpsEnabled(this)) {
                GpsHelper.showGpsDialog(this)
            }
            LocationHelper.getCurrentLocation(this) {
                if (it != null) {
                    val latLng = LatLng(it.latitude, it.longitude)
                    removeMarker(mainMarker)
                    mainMarker = createCurrentLocationMarker(latLng)
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
                }
            }
        }

        // getContentIfNotHandled gives null for a command that was already consumed, and the null
        // branch then does nothing. The error command is also ignored.
        mSilentLocationsViewModel.mSilentLocationsCommand.observe(this) {
            when (val command = it.getContentIfNotHandled()) {
                is SilentLocationsCommand.AssignAutoCompleteResult -> {
                    itemsAdapter.clear()
                    // The predictions and the adapter rows are refilled together, so position n in
                    // the list is predictions[n].
                    predictions = command.predictionsList
                    itemsAdapter.addAll(predictions.map { it.description })
                }
                is SilentLocationsCommand.AssignPlacesResult -> {
                    Log.d(TAG, "places:${command.places.size}")
                    itemsAdapter.clear()
                    // Each returned Candidate becomes a marker and a saved location; see
                    // assignPlacesMarkers.
                    assignPlacesMarkers(command.places)
                }
                is SilentLocationsCommand.OnErrorLoading -> {
                }
                null -> {
                }
            }
        }

        val supportMapFragment =
            supportFragmentManager.findFragmentById(R.id.silentLocations_map) as SupportMapFragment
        // The map arrives asynchronously in onMapReady, where mGoogleMap is assigned.
        supportMapFragment.getMapAsync(this)

        // setupSearchView runs with no chips yet. setupBottomSheet then loads the saved chips, and
        // each chip recomputes the search enablement.
        setupSearchView()
        setupBottomSheet()


        // isChecked already holds the new state when the click listener runs. Turning silent on
        // needs phone permission, then location permission, then fine location when
        // isAndroidSAndGreater is true. Each missing step starts a request under RequestCode120,
        // whose result handlers decide the switch state. Turning silent off also turns blocked
        // off.
        mSilentLocationSwitch.setOnClickListener {
            if (mSilentLocationSwitch.isChecked) {
                if (PermissionHelper.hasPhonePermission(this)) {
                    if (PermissionHelper.hasLocationPermissions(this)) {
                        if (isAndroidSAndGreater()
                            && !hasPermission(
                                this,
                                "android.permission.ACCESS_FINE_LOCATION"
                            )
                        ) {
                            PermissionHelper.requestUpgradeToFineLocation(
                                this, supportFragmentManager,
                                LocationPermissionRequest.RequestCode120.requestCode
                            ) {
                                tryEnableSilentLocation()
                            }
                        } else {
                            tryEnableSilentLocation()
                        }
                    } else {
                        PermissionHelper.requestLocationPermission(
                            this,
                            supportFragmentManager,
                            LocationPermissionRequest.RequestCode120
                        ) {
                            mSilentLocationSwitch.isChecked = false
                        }
                    }
                } else {
                    PermissionHelper.requestPhonePermission(
                        this,
                        LocationPermissionRequest.RequestCode120.requestCode
                    )
                }
            } else {
                disableSilentLocation()
                disableBlockedLocation()
            }
        }

        // Blocked mode implies silent mode, so the silent switch is checked at once. The denial
        // callbacks clear both switches, and requests use RequestCode121 so that the result
        // handlers call tryEnableBlockedLocation.
        mBlockedLocationSwitch.setOnClickListener {
            if (mBlockedLocationSwitch.isChecked) {
                mSilentLocationSwitch.isChecked = true

                if (PermissionHelper.hasPhonePermission(this)) {
                    if (PermissionHelper.hasLocationPermissions(this)) {

                        if (isAndroidSAndGreater()
                            && !hasPermission(
                                this,
                                "android.permission.ACCESS_FINE_LOCATION"
                            )
                        ) {
                            PermissionHelper.requestUpgradeToFineLocation(
                                this, supportFragmentManager,
                                LocationPermissionRequest.RequestCode121.requestCode
                            ) {
                                tryEnableBlockedLocation()
                            }
                        } else {
                            tryEnableBlockedLocation()
                        }
                    } else {
                        PermissionHelper.requestLocationPermission(
                            this,
                            supportFragmentManager,
                            LocationPermissionRequest.RequestCode121
                        ) {
                            mBlockedLocationSwitch.isChecked = false
                            mSilentLocationSwitch.isChecked = false
                        }
                    }
                } else {
                    PermissionHelper.requestPhonePermission(
                        this,
                        LocationPermissionRequest.RequestCode121.requestCode
                    )
                }

            } else {
                // Unchecking blocked also turns silent off.
                disableBlockedLocation()
                disableSilentLocation()
            }
        }

        // Restores both switches from their stored keys before the permission checks below may
        // override them.
        val isSilentModeLocationEnabled =
            mSharedPreferences.getBoolean("MODE_SILENT_LOCATION_PREF_KEY", false)
        val isBlockedModeLocationEnabled =
            mSharedPreferences.getBoolean("MODE_BLOCKED_LOCATION_PREF_KEY", false)
        mSilentLocationSwitch.isChecked = isSilentModeLocationEnabled
        mBlockedLocationSwitch.isChecked = isBlockedModeLocationEnabled

        // Without phone permission, both modes are cleared whatever was stored.
        if (!PermissionHelper.hasPhonePermission(this)) {
            disableSilentLocation()
            disableBlockedLocation()
        }

        // if we have at least one of the modes enabled and the user revokes either location
        if ((isSilentModeLocationEnabled || isBlockedModeLocationEnabled) && !PermissionHelper.hasLocationPermissions(
                this
            )
        ) {
            // Uses the values read earlier to choose the request code. If blocked mode was stored
            // as on, RequestCode121 is used; if only silent was on, RequestCode120.
            val editor = mSharedPreferences.edit()
            editor.putBoolean("MODE_SILENT_LOCATION_PREF_KEY", false).apply()
            editor.putBoolean("MODE_BLOCKED_LOCATION_PREF_KEY", false).apply()

            val requestCode = if (isBlockedModeLocationEnabled) {
                LocationPermissionRequest.RequestCode121
            } else {
                LocationPermissionRequest.RequestCode120
            }
            PermissionHelper.requestLocationPermission(
                this,
                supportFragmentManager,
                requestCode
            ) {
                disableSilentLocation()
                disableBlockedLocation()
            }
        }

        // The keys are read again because the block above may have set them to false. The
        // fine-location nudge only runs while a mode is still on.
        val silentModeLocationEnabled =
            mSharedPreferences.getBoolean("MODE_SILENT_LOCATION_PREF_KEY", false)
        val blockedModeLocationEnabled =
            mSharedPreferences.getBoolean("MODE_BLOCKED_LOCATION_PREF_KEY", false)

        if (silentModeLocationEnabled || blockedModeLocationEnabled) {
            nudgeFineLocationPermission()
        }
    }

    @SuppressLint("NewApi")
    private fun nudgeFineLocationPermission() {
        // When isAndroidSAndGreater is true and fine location is missing, the nudge waits 2 s on
        // the main thread. Because the coroutine runs in lifecycleScope, it is cancelled if the
        // activity is destroyed first.
        if (isAndroidSAndGreater() &&
            !hasPermission(
                this,
                "android.permission.ACCESS_FINE_LOCATION"
            )
        ) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(2000)
                PermissionHelper.nudgeUpgradeToFineLocation(
                    this@SilentLocationsActivity,
                    supportFragmentManager
                )
            }
        }
    }

    private fun initViews() {
        mChipGroup = findViewById(R.id.mapBottomSheet_tv_chipGroup)
        disableView = findViewById(R.id.silentLocations_view_disableSearch)
        // Hidden until enableDisableSearchView finds five chips.
        disableView.setVisibility(View.GONE)
        mSettingsConstraintView = findViewById(R.id.silentLocations_constraintSettings)
        // intercepts clicks on the settings panel
        mSettingsConstraintView.setOnClickListener { }
        mHeaderView = findViewById(R.id.silentLocations_headerContainer)
        mEmptyLocation = findViewById(R.id.mapBottomSheet_tv_emptyLocations)
        searchView = findViewById(R.id.silentLocations_searchView)
        // The SearchView's inner EditText, used for the text colour, the address hint and the
        // enabled state.
        searchViewET =
            searchView.findViewById(androidx.appcompat.R.id.search_src_text) as EditText
        suggestionsLV = findViewById(R.id.silentLocations_lv_suggestion)
        mRootView = findViewById(R.id.silentLocations_rootView)
        mToolbar = findViewById(R.id.silentLocations_toolbar)
        this.mSilentLocationSwitch = findViewById(R.id.silentLocations_sw_silentLocations)
        this.mBlockedLocationSwitch = findViewById(R.id.silentLocations_sw_blockLocations)
        this.currentLocation = findViewById(R.id.silentLocations_imgB_currentLocation)

    }

    private fun removeMarker(marker: Marker?) {
        marker?.remove()
    }

    /**
     * Scales the drawable to 100×100 px, which requires it to resolve to a BitmapDrawable. This
     * method does not assign mainMarker; callers store the result.
     */
    private fun createCurrentLocationMarker(currentPos: LatLng): Marker {
        val imagePlaceHolder =
            resources.getDrawable(R.drawable.ic_location_map) as BitmapDrawable
        val smallMarker = Bitmap.createScaledBitmap(
            imagePlaceHolder.bitmap, 100, 100,
            false
        )
        return mGoogleMap.addMarker(
            MarkerOptions()
                .position(currentPos)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        )!!
    }

    /**
     * Unlike createCurrentLocationMarker, this also stores the new marker in mainMarker. Callers
     * therefore remove the previous one first.
     */
    private fun createMarker(currentPos: LatLng): Marker {
        val imagePlaceHolder =
            resources.getDrawable(R.drawable.ic_location_marker) as BitmapDrawable
        val smallMarker = Bitmap.createScaledBitmap(
            imagePlaceHolder.bitmap, 100, 100,
            false
        )
        mainMarker = mGoogleMap.addMarker(
            MarkerOptions()
                .position(currentPos)
                .icon(BitmapDescriptorFactory.fromBitmap(smallMarker))
        )
        return mainMarker!!
    }

    /**
     * Sets the map listeners, then moves the camera at once (no animation) to the current fix at
     * zoom 12, if a fix arrives.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        mGoogleMap.setOnMarkerClickListener(this)
        mGoogleMap.setOnMapClickListener(this)
        // show dialog only
        if (!GpsHelper.isGpsEnabled(this)) {
            GpsHelper.showGpsDialog(this)
        }

        LocationHelper.getCurrentLocation(this) {
            if (it != null) {
                val latLng = LatLng(it.latitude, it.longitude)
                removeMarker(mainMarker)
                mainMarker = createCurrentLocationMarker(latLng)
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
            }
        }
    }

    /**
     * If ThirdPartyProviderFlag reports the Places API as disabled, the search box and list are
     * hidden and the method returns early. In that case no query, suggestion or overlay listeners
     * are attached.
     */
    private fun setupSearchView() {
        val closeButtonImageView =
            searchView.findViewById(androidx.appcompat.R.id.search_close_btn) as ImageView
        closeButtonImageView.setColorFilter(Color.parseColor("#8a000000"))
        if (!ThirdPartyProviderFlag.isPlacesApiEnabled()) {
            searchView.setVisibility(View.GONE)
            suggestionsLV.setVisibility(View.GONE)
            return
        }
        searchViewET.setTextColor(Color.parseColor("#8a000000"))

        searchView.setVisibility(View.VISIBLE)
        suggestionsLV.setVisibility(View.VISIBLE)
        searchView.setQueryHint(getString(R.string.label_searchLocations))
        suggestionsLV.setAdapter(itemsAdapter)
        // setQuery with submit true fires onQueryTextChange, which localQueryTextChange
        // suppresses, and then onQueryTextSubmit, which runs doSearch for the chosen description.
        suggestionsLV.setOnItemClickListener { parent, view, position, id ->
            Log.d(TAG, "clicked#$position")
            localQueryTextChange = true
            searchView.setQuery(predictions[position].description, true)
        }

        // Shows the box expanded and not iconified, then clears focus so the field is not focused
        // when the screen opens.
        searchView.setIconifiedByDefault(false)
        searchView.onActionViewExpanded()
        searchView.clearFocus()
        // Returning true consumes the close event, so the SearchView's default close handling is
        // replaced by just dropping focus and hiding the keyboard.
        searchView.setOnCloseListener {
            searchView.clearFocus()
            hideKeyboard(this@SilentLocationsActivity)
            return@setOnCloseListener true
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                hideKeyboard(this@SilentLocationsActivity)
                // Searches around the current camera centre, not the device location.
                query?.let { doSearch(mGoogleMap.cameraPosition.target, it) }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    // Example: typing "Main" (4 characters) clears the suggestions and returns
                    // false. A text change caused by a suggestion click does the same, whatever
                    // its length.
                    if ((newText.length < AUTOCOMPLETE_MIN_CHAR_LIMIT) || localQueryTextChange) {
                        localQueryTextChange = false
                        itemsAdapter.clear()
                        return false
                    }
                    // Autocomplete runs only in mode two. Otherwise results come only from
                    // submitting a query.
                    if (ThirdPartyProviderFlag.isPlacesApiModeTwo()) {
                        doAutoComplete(mGoogleMap.cameraPosition.target, newText)
                    }
                }

                return true
            }
        })

        disableView.setOnClickListener {
            if (mChipGroup.childCount >= 5) {
                Toast.makeText(
                    this,
                    getString(R.string.message_maxBlockedLocations),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        enableDisableSearchView()
    }

    /**
     * Returning true consumes the tap, so the map's default marker handling does not run. At five
     * chips, only the toast is shown. Otherwise an existing saved entry is looked up by latitude
     * alone, and a new Candidate built from the address of the point is saved if none matches.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        markerSelected(marker)
        if (mChipGroup.childCount >= 5) {
            Toast.makeText(
                this,
                getString(R.string.message_maxBlockedLocations),
                Toast.LENGTH_SHORT
            ).show()
            return true
        }

        val position = marker.position
        val existingCandidate = GeoFenceHelper.loadPreSavedLocations(
            mSharedPreferences
        ).firstOrNull {
            it.geometry.location.lat == position.latitude
        }

        if (existingCandidate == null) {
            val address = GeoFenceHelper.getAddress(this, position.latitude, position.longitude)
            val newLocationCandidate = Candidate(
                address, Geometry(
                    Location(
                        position.latitude,
                        position.longitude
                    )
                ),
                address, true
            )
            saveItemToLocations(newLocationCandidate)
        }

        return true
    }

    /**
     * A map tap only places and pans to a temporary marker and shows the address of the point as
     * the search hint. Nothing is saved until that marker is tapped.
     */
    override fun onMapClick(latLng: LatLng) {
        removeMarker(mainMarker)
        latLng?.let { markerSelected(createMarker(it)) }
        GeoFenceHelper.getAddress(this, latLng.latitude, latLng.longitude).let {
            searchViewET.setHint(it)
        }
    }

    private fun markerSelected(marker: Marker) {
        zoomToPosition(marker.position)
    }

    /**
     * Pans without changing the zoom level.
     */
    private fun zoomToPosition(position: LatLng) {
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(position))
    }

    /**
     * The sheet cannot be hidden. The arrow turns to 90° when expanded and -90° when collapsed.
     * The title and the arrow both toggle between those two states, and taps during dragging or
     * settling are ignored by the when.
     */
    private fun setupBottomSheet() {
        val topBottomSheet =
            BottomSheetBehavior.from(findViewById<View>(R.id.silentLocations_bottomSheet) as FrameLayout)

        topBottomSheet.setHideable(false)
        topBottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    findViewById<ImageView>(R.id.mapBottomSheet_img_collapseArrow).rotation = 90f
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    findViewById<ImageView>(R.id.mapBottomSheet_img_collapseArrow).rotation = -90f
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        findViewById<TextView>(R.id.mapBottomSheet_tv_title).setOnClickListener {
            when (topBottomSheet.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    topBottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    topBottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
        findViewById<ImageView>(R.id.mapBottomSheet_img_collapseArrow).setOnClickListener {
            when (topBottomSheet.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    topBottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    topBottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }

        // Restores one chip for each saved Candidate. assignLocationChips may register geofences
        // for them.
        val preSavedLocations = GeoFenceHelper.loadPreSavedLocations(mSharedPreferences)
        preSavedLocations.forEach {
            assignLocationChips(it)
        }
    }

    /**
     * A chip is tied to its saved item only by text: later clicks and closes look up the first
     * item whose name equals the chip text.
     */
    private fun assignLocationChips(item: Candidate) {
        val chip = Chip(this, null, R.style.ChipStyle)
        chip.text = item.name
        chip.chipIcon = null
        chip.isCloseIconVisible = true
        chip.setCloseIconTintResource(R.color.tab_text)
        chip.setCloseIconResource(R.drawable.svg_delete_chip)
        chip.setChipBackgroundColorResource(R.color.color_chip_bg)
        chip.isClickable = true
        chip.isCheckable = false

        // A geofence is registered for any item whose hasGeoFence is false.
        if (!item.hasGeoFence) {
            GeoFenceHelper.createGeoFence(this, item)
        }
        mChipGroup.addView(chip)
        chip.setOnCloseIconClickListener { removeChip(chip) }
        // Reloads the saved list and, if a name match exists, reuses assignPlacesMarkers to place
        // a marker on it and pan there. Suggestions are then cleared either way.
        chip.setOnClickListener {
            val list = GeoFenceHelper.loadPreSavedLocations(mSharedPreferences)
            val index = list.indexOfFirst { it.name == chip.text.toString() }
            if (index >= 0) {
                assignPlacesMarkers(arrayListOf(list[index]))
                searchViewET.setHint(list[index].name)
            }
            itemsAdapter.clear()
            searchView.clearFocus()
        }

        enableDisableSearchView()
        showHideEmptyLocationMessage()
    }

    /**
     * currentFocus may be null. A fresh View is then used only to supply a window token to
     * hideSoftInputFromWindow.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * Removes the first saved item whose name matches. Its geofence is removed first if it is
     * flagged as having one, and the list is written back even when nothing matched. When the last
     * chip goes, both modes are stored as off. The location re-check then finds no saved items and
     * writes false to both GEO_FENCE keys.
     */
    private fun removeChip(chip: Chip) {
        val list = GeoFenceHelper.loadPreSavedLocations(mSharedPreferences)
        Log.d(TAG, "ChipText ${chip.text}")
        val index = list.indexOfFirst { it.name == chip.text.toString() }
        if (index >= 0) {
            if (list[index].hasGeoFence) {
                GeoFenceHelper.removeGeoFence(this, list[index].id)
            }
            list.removeAt(index)
        }
        GeoFenceHelper.updatePreSavedLocations(mSharedPreferences, list)
        mChipGroup.removeView(chip)
        if (mChipGroup.childCount == 0) {
            mBlockedLocationSwitch.isChecked = false
            mSharedPreferences.edit().putBoolean(
                "MODE_BLOCKED_LOCATION_PREF_KEY",
                mBlockedLocationSwitch.isChecked
            ).apply()
            mSilentLocationSwitch.isChecked = false
            mSharedPreferences.edit().putBoolean(
                "MODE_SILENT_LOCATION_PREF_KEY",
                mSilentLocationSwitch.isChecked
            ).apply()
            LocationHelper.getCurrentLocation(this) {
                blockCurrentLocationIfAdded(it)
            }
        }
        showHideEmptyLocationMessage()
        enableDisableSearchView()
    }

    private fun showHideEmptyLocationMessage() {
        if (mChipGroup.childCount > 0) {
            mEmptyLocation.visibility = View.GONE
        } else {
            mEmptyLocation.visibility = View.VISIBLE
        }
    }

    /**
     * The cap is five chips. With 5, the input is disabled, the query and suggestions are cleared,
     * the list is hidden and the overlay catches taps. With 4 or fewer, input is enabled and the
     * overlay is gone.
     */
    private fun enableDisableSearchView() {
        searchViewET.setEnabled(mChipGroup.childCount < 5)
        if (mChipGroup.childCount >= 5) {
            searchView.setQuery("", false)
            searchView.clearFocus()
            itemsAdapter.clear()
            suggestionsLV.setVisibility(View.GONE)
        } else {
            suggestionsLV.setVisibility(View.VISIBLE)
        }
        disableView.setVisibility(if (mChipGroup.childCount >= 5) View.VISIBLE else View.GONE)
    }

    /**
     * Each place replaces mainMarker, so with several results only the last marker stays. The
     * camera pans to each in turn and ends on the last, and every place is passed to
     * saveItemToLocations.
     */
    private fun assignPlacesMarkers(places: List<Candidate>) {
        places.forEach {
            val position = it.geometry.location
            removeMarker(mainMarker)
            markerSelected(
                createMarker(
                    LatLng(
                        position.lat,
                        position.lng
                    )
                )
            )
            saveItemToLocations(it)
        }
    }

    /**
     * Reads the stored list fresh and skips items it already contains. A new item is flagged as
     * having a geofence only if the silent switch is on, gets a random UUID id if it has none, and
     * is saved before its chip is added. The five-location cap is checked by the callers, not
     * here.
     */
    private fun saveItemToLocations(item: Candidate) {
        val savedLocations = GeoFenceHelper.loadPreSavedLocations(mSharedPreferences)
        if (!savedLocations.contains(item)) {
            item.hasGeoFence =
                mSilentLocationSwitch.isChecked  // to check if we need later to add it to geofencing
            if (item.id == null) item.id = UUID.randomUUID().toString()
            savedLocations.add(item)
            GeoFenceHelper.updatePreSavedLocations(mSharedPreferences, savedLocations)
            assignLocationChips(item)
        }
    }

    /**
     * URLEncoder turns spaces into '+', which this replaces with %20, so "Main St" is sent as
     * "Main%20St". The result is biased toward the camera centre and asks only for the address,
     * name and geometry.
     */
    private fun doSearch(origin: LatLng, tempSearch: String) {
        val key = getString(R.string.google_maps_key)
        mSilentLocationsViewModel.doSearchForPlace(
            "${placesApiBaseUrl()}/maps/api/place/findplacefromtext/json?" +
                    "input=${URLEncoder.encode(tempSearch, "UTF-8").replace("+", "%20")}" +
                    "&locationbias=point:${origin.latitude},${origin.longitude}" +
                    "&inputtype=textquery" +
                    "&fields=formatted_address,name,geometry" +
                    "&key=$key"
        )
    }

    /**
     * The Places web API's address: the setting PLACES_API_BASE_URL_PREF_KEY, else the resource.
     */
    private fun placesApiBaseUrl(): String =
        mSharedPreferences.getString(PLACES_API_BASE_URL_PREF_KEY, null) ?: getString(R.string.places_api_base_url)

    /**
     * Requests predictions within radius 1000 around the camera centre. Here the encoded input
     * keeps '+' for spaces ("Main St" becomes "Main+St"), while spaces in the key part are
     * replaced with %20.
     */
    private fun doAutoComplete(location: LatLng, tempSearch: String) {
        val key = getString(R.string.google_maps_key)
        val spaceSeperationKey = "&key=${key}".replace(" ", "%20")
        val url = "${placesApiBaseUrl()}/maps/api/place/queryautocomplete/json?input=" +
                "${URLEncoder.encode(tempSearch, "UTF-8")}&location=${location.latitude},${location.longitude}&radius=1000" +
                "${spaceSeperationKey}"
        mSilentLocationsViewModel.doAutoCompletePlace(url)
    }

    /**
     * Only the two location request codes are handled, and an unknown code returns early. Phone
     * and location permissions are re-checked: with both granted, the mode matching the code is
     * enabled; if either is missing, both modes are cleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LocationPermissionRequest.RequestCode120.requestCode
            || requestCode == LocationPermissionRequest.RequestCode121.requestCode
        ) {
            if (PermissionHelper.hasPhonePermission(this@SilentLocationsActivity)) {
                val locationPermissionsGranted = PermissionHelper.hasLocationPermissions(
                    this@SilentLocationsActivity
                )
                if (locationPermissionsGranted) {
                    val request = LocationPermissionRequest.fromRequestCode(requestCode) ?: return
                    when (request) {
                        LocationPermissionRequest.RequestCode120 -> {
                            tryEnableSilentLocation()
                        }
                        LocationPermissionRequest.RequestCode121 -> {
                            tryEnableBlockedLocation()
                        }
                    }
                } else {
                    disableSilentLocation()
                    disableBlockedLocation()
                }
            } else {
                disableSilentLocation()
                disableBlockedLocation()
            }
        }
    }

    /**
     * When SDK_INT is exactly 29 and background location was denied, a rationale is shown and both
     * modes are cleared. Otherwise the phone and location checks run as in onActivityResult. A
     * missing phone permission shows a denial dialog, whose callback clears both modes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LocationPermissionRequest.RequestCode120.requestCode
            || requestCode == LocationPermissionRequest.RequestCode121.requestCode
        ) {
            val request = LocationPermissionRequest.fromRequestCode(requestCode) ?: return
            val shouldShowBackgroundRationale = Build.VERSION.SDK_INT == 29
                    && backgroundPermissionWasDenied(permissions, grantResults)
            if ((shouldShowBackgroundRationale)) {
                PermissionHelper.backgroundLocationDenied(
                    this, supportFragmentManager, request
                )
                disableSilentLocation()
                disableBlockedLocation()
                return
            } else {
                if (PermissionHelper.hasPhonePermission(this@SilentLocationsActivity)) {
                    val permissionsGranted = PermissionHelper.hasLocationPermissions(
                        this@SilentLocationsActivity
                    )

                    if (permissionsGranted) {
                        when (request) {
                            LocationPermissionRequest.RequestCode120 -> {
                                tryEnableSilentLocation()
                            }
                            LocationPermissionRequest.RequestCode121 -> {
                                tryEnableBlockedLocation()
                            }
                        }
                    } else {
                        disableSilentLocation()
                        disableBlockedLocation()
                    }
                } else {
                    PermissionHelper.phonePermissionDenied(
                        this, supportFragmentManager, requestCode
                    ) {
                        disableSilentLocation()
                        disableBlockedLocation()
                    }
                }
            }
        }
    }

    /**
     * Pairs each permission with its result by index. For example, [FINE, BACKGROUND] with
     * [GRANTED, DENIED] returns true. Empty arrays return false.
     */
    private fun backgroundPermissionWasDenied(
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        for (i in grantResults.indices) {
            val isDenied = grantResults[i] == PackageManager.PERMISSION_DENIED
            val isTargetBackgroundPermission =
                permissions[i] == Manifest.permission.ACCESS_BACKGROUND_LOCATION
            if (isDenied && isTargetBackgroundPermission) {
                return true
            }
        }
        return false
    }

    /**
     * Silent mode needs at least one chip and GPS on. Otherwise the switch and its key are set to
     * false, with a toast or the GPS dialog explaining why.
     */
    private fun tryEnableSilentLocation() {
        if (mChipGroup.childCount <= 0) {
            mSilentLocationSwitch.isChecked = false
            mSharedPreferences.edit()
                .putBoolean("MODE_SILENT_LOCATION_PREF_KEY", false).apply()
            Toast.makeText(
                this,
                getString(R.string.message_selectLocationFirst),
                Toast.LENGTH_SHORT
            ).show()
        } else if (!GpsHelper.isGpsEnabled(this@SilentLocationsActivity)) {
            GpsHelper.showGpsDialog(this@SilentLocationsActivity)
            mSilentLocationSwitch.isChecked = false
            mSharedPreferences.edit().putBoolean(
                "MODE_SILENT_LOCATION_PREF_KEY",
                false
            ).apply()
        } else {
            enableSilentLocation()
        }
    }

    private fun disableSilentLocation() {
        mSilentLocationSwitch.isChecked = false
        mSharedPreferences.edit()
            .putBoolean("MODE_SILENT_LOCATION_PREF_KEY", false).apply()
    }

    /**
     * With no chips, both modes are cleared and a toast is shown. If GPS is off, only the blocked
     * switch and its key are cleared, and the GPS dialog is shown.
     */
    private fun tryEnableBlockedLocation() {
        when {
            mChipGroup.childCount <= 0 -> {
                disableBlockedLocation()
                disableSilentLocation()
                Toast.makeText(
                    this,
                    getString(R.string.message_selectLocationFirst),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            !GpsHelper.isGpsEnabled(this@SilentLocationsActivity) -> {
                GpsHelper.showGpsDialog(this@SilentLocationsActivity)
                mBlockedLocationSwitch.isChecked = false
                mSharedPreferences.edit().putBoolean(
                    "MODE_BLOCKED_LOCATION_PREF_KEY",
                    false
                ).apply()
            }
            else -> {
                enableBlockedLocation()
            }
        }
    }

    /**
     * The blocked key and switch are set before enableSilentLocation runs, which makes it take its
     * blocked branch. An in-app event is then sent.
     */
    private fun enableBlockedLocation() {
        mSharedPreferences.edit()
            .putBoolean("MODE_BLOCKED_LOCATION_PREF_KEY", true).apply()
        mBlockedLocationSwitch.isChecked = true
        enableSilentLocation()
        com.calldorado.sdk.SdkFacade.sendEvent("location_feature_2_on", "IN_APP_EVENT")
    }

    private fun enableSilentLocation() {
        // When called from enableBlockedLocation, the blocked switch is already checked, so this
        // branch skips the silent-mode event. Both branches turn silent mode on, register the
        // missing geofences and re-check the current location.
        if (mBlockedLocationSwitch.isChecked) {
            mSilentLocationSwitch.isChecked = true
            mSharedPreferences.edit().putBoolean(
                "MODE_SILENT_LOCATION_PREF_KEY",
                true
            ).apply()
            createGeoFencesIfNotAddedBefore()
            LocationHelper.getCurrentLocation(this@SilentLocationsActivity) {
                blockCurrentLocationIfAdded(it)
            }
        } else {
            mSilentLocationSwitch.isChecked = true
            mSharedPreferences.edit().putBoolean(
                "MODE_SILENT_LOCATION_PREF_KEY",
                true
            ).apply()
            com.calldorado.sdk.SdkFacade.sendEvent("location_feature_1_on", "IN_APP_EVENT")

            createGeoFencesIfNotAddedBefore()
            LocationHelper.getCurrentLocation(this@SilentLocationsActivity) {
                blockCurrentLocationIfAdded(it)
            }
        }
    }

    /**
     * First registers geofences only for items not yet flagged. It then reloads the list, marks
     * every item as having a geofence and stores it, so later calls skip all of them.
     */
    private fun createGeoFencesIfNotAddedBefore() {
        val locations = GeoFenceHelper.loadPreSavedLocations(mSharedPreferences).filter {
            !it.hasGeoFence // load the ones that doesnt have any geofence
        }

        locations.forEach {
            GeoFenceHelper.createGeoFence(this@SilentLocationsActivity, it)
            Log.d(TAG, "createGeoFencesIfNotAddedBefore ${it.name}")
        }

        val savedLocations = GeoFenceHelper.loadPreSavedLocations(mSharedPreferences)
        savedLocations.forEach {
            it.hasGeoFence = true
        }
        GeoFenceHelper.updatePreSavedLocations(mSharedPreferences, savedLocations)
    }

    private fun disableBlockedLocation() {
        mSharedPreferences.edit()
            .putBoolean("MODE_BLOCKED_LOCATION_PREF_KEY", false)
            .apply()
        mBlockedLocationSwitch.isChecked = false
    }

    /**
     * Checks the fix against each saved location with isLocationInRange and a range argument of
     * 50, stopping at the first match. Inside a saved location, the GEO_FENCE keys copy the
     * switches: silent on and blocked off gives announcement true and blocking false. Outside
     * every saved location, both keys are set to false.
     */
    private fun blockCurrentLocationIfAdded(location: android.location.Location?) {
        val locations = GeoFenceHelper.loadPreSavedLocations(mSharedPreferences)
        val currentLatitude = location!!.latitude
        val currentLongitude = location.longitude

        var hasFoundCurrentLocation = false
        for (i in locations.indices) {
            // check if we are currently at a saved location
            val distance = LocationHelper.isLocationInRange(
                currentLatitude, currentLongitude,
                locations[i].geometry.location.lat, locations[i].geometry.location.lng,
                50
            )
            if (distance) {
                hasFoundCurrentLocation = true
                break
            }
        }
        if (hasFoundCurrentLocation) {
            val announcementsValue = mSilentLocationSwitch.isChecked
            mSharedPreferences.edit()
                .putBoolean(
                    "GEO_FENCE_ANNOUNCEMENT_PREF_KEY",
                    announcementsValue
                ).apply()
            mSharedPreferences.edit()
                .putBoolean(
                    "GEO_FENCE_BLOCKING_PREF_KEY",
                    mBlockedLocationSwitch.isChecked
                ).apply()
        } else {
            mSharedPreferences.edit()
                .putBoolean("GEO_FENCE_BLOCKING_PREF_KEY", false).apply()
            mSharedPreferences.edit()
                .putBoolean("GEO_FENCE_ANNOUNCEMENT_PREF_KEY", false)
                .apply()
        }
    }
}

/*
 * Inflates a floating share button that expands into gallery, files and optional camera buttons,
 * animating the change with rotations and scales. Every click on the main button goes through
 * toggleMenu, which shows or hides the options and flips menuVisible unless the menu is locked.
 * Each option button first clicks the main button, which closes the menu when open, then reports
 * its choice to the ShareMenuListener. Child views and animations are bound in onFinishInflate, so
 * methods that touch them cannot run earlier. pauseMenu and resumeMenu lock and unlock toggling,
 * and the open listener hears each actual open and close.
 */
package com.zenvavan.glocomgo.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvavan.glocomgo6play.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Only the two-argument constructor exists, so the view is built from layout XML with attributes.
 */
class ChatShareView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var fabShareMenu: FloatingActionButton
    private lateinit var fabFiles: FloatingActionButton
    private lateinit var fabGallery: FloatingActionButton
    private lateinit var fabCamera: FloatingActionButton
    private lateinit var scaleOutAnimation: Animation
    private lateinit var scaleInAnimation: Animation
    private lateinit var rotateAntiClockAnimation: Animation
    private lateinit var rotateClockAnimation: Animation
    private var shareMenuListener: ShareMenuListener? = null
    private var shareMenuOpenListener: ShareMenuOpenListener? = null

    /**
     * While true, main button clicks neither open nor close the menu, but onMenuToggled still
     * fires.
     */
    private var shareMenuLocked = false

    /**
     * Flipped by toggleMenu after each show or hide, or set directly by setMenuVisible.
     */
    private var menuVisible = false

    /**
     * When false, showing and hiding skip the camera button, leaving its visibility as it was.
     */
    private var cameraMenuOptionPresent = true

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        inflater.inflate(R.layout.view_chat_share, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        fabShareMenu = findViewById(R.id.fab_view_chat_share_menu)
        fabFiles = findViewById(R.id.fab_view_chat_share_files)
        fabGallery = findViewById(R.id.fab_view_chat_share_galery)
        fabCamera = findViewById(R.id.fab_view_chat_share_camera)
        scaleOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_scale_out)
        scaleInAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_scale_in)
        rotateClockAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_rotate_clock_45)
        rotateAntiClockAnimation = AnimationUtils.loadAnimation(context, R.anim.fab_rotate_anticlock_45)

        fabShareMenu.setOnClickListener { toggleMenu() }

        fabFiles.setOnClickListener { onFilesClicked() }

        fabGallery.setOnClickListener { onGalleryClicked() }

        fabCamera.setOnClickListener { onCameraClicked() }
    }

    private fun hideMenu() {
        // The main button rotates back while each option scales, becomes unclickable and turns
        // invisible; the open listener is told last.
        fabShareMenu.startAnimation(rotateClockAnimation)

        fabGallery.startAnimation(scaleInAnimation)
        fabFiles.startAnimation(scaleInAnimation)

        if (cameraMenuOptionPresent) fabCamera.startAnimation(scaleInAnimation)

        fabGallery.isClickable = false
        fabFiles.isClickable = false

        fabGallery.visibility = View.INVISIBLE
        fabFiles.visibility = View.INVISIBLE

        if (cameraMenuOptionPresent) {
            fabCamera.isClickable = false
            fabCamera.visibility = View.INVISIBLE
        }

        shareMenuOpenListener?.onMenuClosed()
    }

    private fun showMenu() {
        // Options become visible and clickable before their animations start, since animations on
        // invisible views are not drawn.
        fabGallery.visibility = View.VISIBLE
        fabFiles.visibility = View.VISIBLE
        if (cameraMenuOptionPresent) fabCamera.visibility = View.VISIBLE

        fabGallery.isClickable = true
        fabFiles.isClickable = true
        if (cameraMenuOptionPresent) fabCamera.isClickable = true

        fabShareMenu.startAnimation(rotateAntiClockAnimation)
        fabFiles.startAnimation(scaleOutAnimation)
        fabGallery.startAnimation(scaleOutAnimation)
        if (cameraMenuOptionPresent) fabCamera.startAnimation(scaleOutAnimation)

        shareMenuOpenListener?.onMenuOpened()
    }

    fun collapseMenu() {
        // Uses a real click so the hide animations, listeners and menuVisible stay in step; a
        // locked menu does not close this way.
        if(menuVisible) {
            fabShareMenu.performClick()
        }
    }

    private fun onCameraClicked() {
        // Toggling the main button first closes the open menu, then the choice is reported.
        fabShareMenu.performClick()
        shareMenuListener?.onCameraSelected()
    }

    private fun onFilesClicked() {
        fabShareMenu.performClick()
        shareMenuListener?.onFilesSelected()
    }

    private fun onGalleryClicked() {
        fabShareMenu.performClick()
        shareMenuListener?.onGallerySelected()
    }

    private fun toggleMenu() {
        if(!shareMenuLocked) {
            if (menuVisible) {
                hideMenu()
            } else {
                showMenu()
            }

            menuVisible = !menuVisible
        }

        // Fires on every main button click, including locked ones and the performClick from each
        // option.
        shareMenuListener?.onMenuToggled()
    }

    //this method collapses the menu if it is expanded and sets locked to true
    fun pauseMenu() {
        // Collapses before locking, because collapseMenu's click changes nothing once the menu is
        // locked.
        collapseMenu()
        shareMenuLocked = true
    }

    //this method only sets locked to false, menu can be opened by user then
    fun resumeMenu() {
        shareMenuLocked = false
    }

    fun isMenuOpen(): Boolean {
        return menuVisible
    }

    fun hideCameraOption() {
        // GONE frees the button's space, and clearing the flag keeps later show calls from
        // revealing it.
        fabCamera.visibility = View.GONE
        cameraMenuOptionPresent = false
    }

    fun setCameraMenuOptionPresent(cameraMenuOptionPresent: Boolean) {
        // Changes only the flag, not the camera button's current visibility.
        this.cameraMenuOptionPresent = cameraMenuOptionPresent
    }

    fun setMenuVisible(visible: Boolean) {
        // Changes no views, so the value must match what is on screen, or the next toggle runs the
        // wrong way.
        menuVisible = visible
    }

    /**
     * An overload taking a ShareMenuListener; it only stores the listener and leaves View's own
     * click handling untouched.
     */
    fun setOnClickListener(listener: ShareMenuListener) {
        shareMenuListener = listener
    }

    fun setOnShareMenuOpenListener(listener: ShareMenuOpenListener) {
        shareMenuOpenListener = listener
    }

    /**
     * Receives each option choice, plus a call for every main button click.
     */
    interface ShareMenuListener {
        fun onGallerySelected()

        fun onMenuToggled()

        fun onCameraSelected()

        fun onFilesSelected()
    }

    /**
     * Told when the menu actually opens or closes, but not when a locked click is ignored.
     */
    interface ShareMenuOpenListener {
        fun onMenuOpened()

        fun onMenuClosed()
    }
}

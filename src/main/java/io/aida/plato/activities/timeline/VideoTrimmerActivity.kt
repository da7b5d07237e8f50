/*
 * Hosts a video trimmer view that cuts a clip from the video passed in and returns the trimmed
 * file to the caller. onCreate reads the source URI and a maximum length in seconds, points the
 * trimmer at a new .mp4 file and registers this activity as its listener. The trimmer then reports
 * through the VideoTrimListener callbacks, and onTrimFinished puts the result URI into the result
 * intent and closes the screen.
 */
package io.aida.plato.activities.timeline

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import base.BaseVideoActivity
import databinding.VideoTrimmerBinding
import helpers.CollectionHelpers
import io.aida.plato.R
import trimmerlistener.VideoTrimListener
import utils.FileUtils
import utils.ImageUtils

class VideoTrimmerActivity : BaseVideoActivity(), VideoTrimListener {

    private lateinit var binding: VideoTrimmerBinding


    /**
     * The loading view is hidden here once the preview is ready, and also on a preview error or
     * when trimming ends.
     */
    override fun onVideoPrepared() {
        binding.loadingView.visibility = View.GONE

    }

    override fun onPreviewError(errorType: Int, errorCode: Int) {
        binding.loadingView.visibility = View.GONE
        Toast.makeText(this, "error while previewing video", Toast.LENGTH_SHORT).show()
    }

    override fun onTrimStarted() {

    }

    override fun bindViews() {

    }

    override fun setupViews() {
        // The save button and icon live inside the trimmer view, so they are looked up there
        // rather than in the activity layout.
        val nextButton =
            binding.videoTrimmer.findViewById<Button>(R.id.btnSave)!!
        val icon =
            binding.videoTrimmer.findViewById<ImageView>(R.id.icon)!!

        getStyler().styleButtons(CollectionHelpers.listOfSingle(nextButton))
        icon.setImageBitmap(
            ImageUtils.tintedBitmap(
                this,
                R.drawable.ic_save,
                getStyler().getAccentColor()
            )
        )
    }

    /**
     * The screen finishes in both cases; when trimming failed no result is set, so the caller
     * receives Activity.RESULT_CANCELED by default.
     */
    override fun onTrimFinished(trimmedVideoUri: Uri?) {
        binding.loadingView.visibility = View.GONE
        if (trimmedVideoUri == null) Toast.makeText(this, "failed trimming", Toast.LENGTH_SHORT)
            .show() else {
            val intent = Intent(Intent.ACTION_VIEW, trimmedVideoUri)
            // The trimmed file is returned both as a path string and as the URI itself.
            intent.putExtra("video_path", trimmedVideoUri.path)
            intent.putExtra("video_uri", trimmedVideoUri)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun setListeners() {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VideoTrimmerBinding.inflate(layoutInflater)
        applyInsets(binding.root)
        setContentView(binding.root)
        val mediaUri = intent?.getParcelableExtra<Uri>("video_uri_path")
        // Without a trim_time extra the limit defaults to 20 seconds, which becomes 20000 ms
        // below.
        val maxTrimable = intent?.getIntExtra("trim_time", 20)
        // A missing source URI closes the screen straight away.
        if (mediaUri == null || maxTrimable == null) finish()
        else {
            /**
             * maximum time in seconds for trimming video.
             */
            binding.videoTrimmer.setMaxDurationInMs(maxTrimable * 1000)
            binding.videoTrimmer.setOnK4LVideoListener(this)
            val destinationFile =
                FileUtils.createVideoFile(this, getScope(), ".mp4")
            // The trimmer writes its output to this new .mp4 file from FileUtils.
            binding.videoTrimmer.setDestinationFile(destinationFile!!)
            binding.videoTrimmer.setVideoURI(mediaUri)
            binding.videoTrimmer.setVideoInformationVisibility(true)
        }
    }
}

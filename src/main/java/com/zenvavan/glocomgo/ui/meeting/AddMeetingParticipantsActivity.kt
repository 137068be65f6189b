/*
 * Hosts EditParticipantsFragment on a screen of its own and returns the participants it submits as
 * a parcelable list extra with an OK result. Cancelling just finishes without setting a result.
 * The activity owns a ViewModelStore that it hands out through ViewModelHost, so fragments can
 * build view models scoped to this screen. That store is cleared on destroy or whenever resetState
 * is called. Callers launch the screen through ParticipantsResultContract, which takes a meeting
 * id string and turns the result into a list.
 */
package com.zenvavan.glocomgo.ui.meeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelStore
import com.zenvavan.glocomgo6play.R
import app.databinding.AddMeetingParticipantsBinding
import app.meeting5.ViewModelHost
import app.meeting.request.RequestParticipant

class AddMeetingParticipantsActivity : AppCompatActivity(), ViewModelHost {
    /**
     * Clearing this store in onDestroy or resetState drops every view model that was created
     * through getViewModel.
     */
    private val participantsViewModelStore = ViewModelStore()
    private lateinit var binding: AddMeetingParticipantsBinding
    /**
     * A single instance lives for the activity's lifetime and is handed to the fragment in
     * onCreate, so both submit and cancel end this activity.
     */
    private val selectionListener = SelectionCallbacks()

    override fun getViewModel(): ViewModelStore {
        return participantsViewModelStore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddMeetingParticipantsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Puts the editor fragment into the container, wired to selectionListener so that its
        // submit or cancel closes this screen.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.createMeetingParticipantsFragment,
                EditParticipantsFragment.newInstanceWithCallback(selectionListener)
            )
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        participantsViewModelStore.clear()
    }

    override fun resetState() {
        participantsViewModelStore.clear()
    }

    inner class SelectionCallbacks : EditParticipantsFragment.Callback {
        override fun onSubmit(newParticipants: List<RequestParticipant>) {
            val intent = Intent()
            // The list is copied into an ArrayList because putParcelableArrayListExtra accepts
            // only an ArrayList, not any List.
            intent.putParcelableArrayListExtra(
                EXTRA_SELECTED_REQUESTED_PARTICIPANTS,
                ArrayList(newParticipants)
            )
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        override fun onCancel() {
            finish()
        }
    }

    companion object {
        private const val EXTRA_MEETING_ID = "EXTRA_MEETING_ID"
        const val EXTRA_SELECTED_REQUESTED_PARTICIPANTS = "EXTRA_SELECTED_REQUESTED_PARTICIPANTS"

        fun createIntent(context: Context, meetingId: String): Intent {
            val intent = Intent(context, AddMeetingParticipantsActivity::class.java)
            intent.putExtra(EXTRA_MEETING_ID, meetingId)
            return intent
        }

        class ParticipantsResultContract :
            ActivityResultContract<String, ArrayList<RequestParticipant>>() {
            override fun createIntent(context: Context, input: String): Intent {
                return AddMeetingParticipantsActivity.createIntent(context, input)
            }

            override fun parseResult(
                resultCode: Int,
                intent: Intent?
            ): ArrayList<RequestParticipant> {
                // resultCode is not checked here. A null intent or a missing extra both give an
                // empty list, so a cancelled launch reads as no participants chosen.
                return (if (intent != null) intent.getParcelableArrayListExtra<RequestParticipant>(
                    EXTRA_SELECTED_REQUESTED_PARTICIPANTS
                ) else null)
                    ?: ArrayList()
            }
        }
    }
}

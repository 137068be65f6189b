/*
 * Builds the developer-options screen that lists debug log files as rows with email, download and
 * delete buttons, plus a floating button that asks the view model to create a new log file.
 * LogsConfigurationScreen reads viewModel.logFiles into a lazy list and passes each DebugLogFile
 * to LogFileInfo, which reports the tapped file's UUID back through three callbacks. The screen
 * turns those IDs into view-model calls. A download runs on the IO dispatcher and reports by
 * toast, an email fetches the file and shares it through a FileProvider URI, and a delete goes
 * straight through. Two remembered flags drive storage-permission dialogs, which are shown only
 * below Android 11.
 */
@file:JvmName("LogsConfigurationScreenKt")

package devoptions

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.zenvavan.glocomgo6play.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import devoptionsmodel.DebugLogFile
import java.util.UUID

/**
 * Draws one 70dp row for a log file and holds no state. A tap does nothing except pass the file's
 * id to the matching callback, so the caller decides what email, download and delete mean.
 */
@Composable
fun LogFileInfo(logFileInfo: DebugLogFile,
                onDownloadClick: (UUID) -> Unit,
                onDeleteClick: (UUID) -> Unit,
                onEmailClick: (UUID) -> Unit) {
    Row(modifier = Modifier
        .height(70.dp)
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // The weights 1, 4 and 2 on the icon, the text column and the button group share out the
        // row width in that ratio.
        Icon(
            painter = painterResource(id = R.drawable.ic_log),
            contentDescription = null,
            modifier = Modifier
                .height(38.dp)
                .width(38.dp)
                .weight(1f),
            tint = colorResource(id = R.color.accentColor)
        )
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(4f),
            verticalArrangement = Arrangement.Center
        ) {
            // The name is cut to one line with an ellipsis, so a long name cannot grow the row
            // past its fixed 70dp height.
            Text(text = logFileInfo.name, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            // Date and size are shown exactly as DebugLogFile supplies them, joined by a bar, with
            // no formatting here.
            Text(text = "${logFileInfo.date} | ${logFileInfo.size}", fontSize = 13.sp, fontWeight = FontWeight.Normal)
        }
        Row(modifier = Modifier.weight(2f), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Each action is a 32dp circle, clipped before background and clickable, so both the
            // fill and the press ripple are round.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(
                        colorResource(id = R.color.approveColor).copy(alpha = 0.15f)
                    )
                    .clickable {
                        // Only the id goes out; the screen fetches the file again through the view
                        // model.
                        onEmailClick(logFileInfo.id)
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_email_blue),
                    contentDescription = null,
                    modifier = Modifier
                        .height(24.dp)
                        .width(24.dp),
                    tint = colorResource(id = R.color.approveColor)
                )
            }
            // Same circle pattern as email, but the pale fill comes from a ready-made alpha colour
            // resource instead of copy(alpha).
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.accentColor15Alpha))
                    .clickable { onDownloadClick(logFileInfo.id) },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_download_log),
                    contentDescription = null,
                    modifier = Modifier
                        .height(24.dp)
                        .width(24.dp),
                    tint = colorResource(id = R.color.accentColor)
                )
            }
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(
                        colorResource(id = R.color.destructiveColor15Alpha)
                    )
                    .clickable {
                        onDeleteClick(logFileInfo.id)
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_delete_log),
                    contentDescription = null,
                    modifier = Modifier
                        .height(24.dp)
                        .width(24.dp),
                    tint = colorResource(id = R.color.destructiveColor)
                )
            }
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun LogsConfigurationScreen(viewModel: DevOptionsActivityViewModel) {
    // The state of WRITE_EXTERNAL_STORAGE is read in the download handler, and a request is
    // launched from there only below Android 11.
    val externalStoragePermission = rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // permissionDenied shows the "Permission required" dialog, whose OK button asks again.
    // permissionHasBeenDenied shows the "Permission denied" dialog, which only points to settings.
    // Both flags survive recomposition through remember, but not a configuration change.
    val permissionDenied = remember {
        mutableStateOf(false)
    }
    val permissionHasBeenDenied = remember {
        mutableStateOf(false)
    }
    // This scope is tied to the composable, so a download launched from it is cancelled if the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The context is captured here because the toast and intent code runs later inside click
    // callbacks, where composition locals cannot be read.
    val context = LocalContext.current
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(onClick = viewModel::createNewLogFile,
                backgroundColor = colorResource(id = R.color.accentColor)
            ) {
                Icon(imageVector = Icons.Default.Add, contentDescription = null)
            }
        },
        content = {
            // Writing to external storage needs the runtime permission only below Android 11
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if(permissionDenied.value) {
                    // onDismissRequest is empty, so tapping outside or pressing back leaves the
                    // dialog open; only OK clears the flag.
                    AlertDialog(onDismissRequest = {
                    }, confirmButton = {
                        TextButton(onClick = {
                            externalStoragePermission.launchPermissionRequest()
                            permissionDenied.value = false
                        }) {
                            Text("OK")
                        }
                    }, title = {
                        Text("Permission required")
                    }, text = {
                        Text("Storage permission is needed to download log files.")
                    })
                }
                // This dialog launches no new request; OK only hides it.
                if(permissionHasBeenDenied.value) {
                    AlertDialog(onDismissRequest = {
                    }, confirmButton = {
                        TextButton(onClick = {
                            permissionHasBeenDenied.value = false
                        }) {
                            Text("OK")
                        }
                    }, title = {
                        Text("Permission denied")
                    }, text = {
                        Text("Grant storage permission in the app settings to download log files.")
                    })
                }
            }
            LazyColumn {
                // The list is read once per content pass, and each item indexes into that same
                // list by position, so the count and the indices agree.
                val logFiles = viewModel.logFiles
                items(count = logFiles.size, itemContent = {
                    val logFileInfo = logFiles[it]
                    LogFileInfo(logFileInfo = logFileInfo, onDownloadClick = { logId: UUID ->
                        if (!externalStoragePermission.hasPermission &&
                            !externalStoragePermission
                                .shouldShowRationale &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // First case: the permission is missing and no rationale is due, as on
                            // the first ask, so the system prompt is shown directly. This tap does
                            // not start the download; a later tap after the grant reaches the IO
                            // branch.
                            externalStoragePermission.launchPermissionRequest()
                        } else if (!externalStoragePermission.hasPermission &&
                            externalStoragePermission
                                .shouldShowRationale &&
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            // Second case: the permission is missing and a rationale is due, which
                            // means an earlier request was refused. If the state reports that a
                            // request was already made, the explaining dialog is flagged.
                            if (externalStoragePermission
                                    .permissionRequested) {
                                permissionDenied.value = true
                            } else {
                                if (!externalStoragePermission
                                        .shouldShowRationale &&
                                    !externalStoragePermission.permissionRequested) {
                                    permissionHasBeenDenied.value = true
                                }
                            }
                        } else {
                            // Runs the download on the IO dispatcher so file copying stays off the
                            // main thread. This branch is reached when the permission is held,
                            // or on Android 11 and above.
                            coroutineScope.launch(Dispatchers.IO) {
                                // downloadLogFile returns a Boolean on the IO thread, and that
                                // result picks the toast text. For example, true gives the
                                // Downloads-folder message and false gives "Download failed".
                                val success =
                                    viewModel
                                        .downloadLogFile(logId)
                                // Toasts must be shown from the main thread, so the code switches
                                // back before showing one.
                                withContext(Dispatchers.Main) {
                                    Toast.makeText(context,
                                        if (success) "Log file downloaded to Downloads folder" else "Download failed",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } }, onDeleteClick = {
                            viewModel.deleteLogFile(it)
                        }, onEmailClick = { logFileId ->
                            viewModel.getLogFile(logFileId) { result ->
                                result.onSuccess { file ->
                                    val intent = Intent(Intent.ACTION_SEND)
                                    // The file becomes a content URI under the authority
                                    // "<package>.provider", so the receiving mail app can read it
                                    // without direct file access. That authority has to match a
                                    // FileProvider the app declares.
                                    val uri = FileProvider.getUriForFile(
                                        context,
                                        "${context.applicationContext.packageName}.provider",
                                        file
                                    )
                                    // The MIME type is plain text; the file travels as
                                    // EXTRA_STREAM, with a fixed recipient and a subject built
                                    // from the log id.
                                    intent.type = "text/plain"
                                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("logs@mail.example"))
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Log file $logFileId")
                                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                                    // resolveActivity checks that some app handles ACTION_SEND
                                    // before startActivity. If none does, a toast from string
                                    // resources is shown instead.
                                    if (intent.resolveActivity(context.packageManager) != null) {
                                        context.startActivity(intent)
                                    } else {
                                        Toast.makeText(context, R.string.no_emai_client_found, Toast.LENGTH_SHORT).show()
                                    }
                                }
                                // A NoSuchFileException gets its own message, and any other
                                // Exception gets a generic one.
                                result.onFailure { e ->
                                    when(e) {
                                        is NoSuchFileException -> {
                                            Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show()
                                        }
                                        is Exception -> {
                                            Toast.makeText(context, "Unable to send email", Toast.LENGTH_SHORT).show()
                                        }
                                        else -> {

                                        }
                                    }
                                }
                            }
                        })
                })
            }
        }
    )
}

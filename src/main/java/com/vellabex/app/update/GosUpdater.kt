package com.vellabex.app.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import com.vellabex.app.BuildConfig
import com.vellabex.app.data.UpdateTest
import com.vellabex.core.truchiJson
import com.vellabex.core.api.GosDownload
import com.vellabex.core.api.GosRelease
import com.vellabex.core.api.GosUpdate
import com.vellabex.core.net.TruchiHttp

import java.io.File
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Actualizador: comprobación previa, descarga a almacenamiento sin respaldo con
 * verificación de integridad e instalación mediante una sesión de PackageInstaller.
 * Las transiciones del estado se publican en [step].
 */
class GosUpdater(
  private val context: Context,
  private val scope: CoroutineScope,
) : AppUpdater {

  private val _step = MutableStateFlow<UpdateStep>(UpdateStep.Idle)
  override fun getStep(): StateFlow<UpdateStep> = _step.asStateFlow()

  private val pm: PackageManager = context.packageManager
  /** Almacenamiento sin respaldo: queda fuera de las copias de seguridad. */
  private val dir = File(context.noBackupFilesDir, "update")
  private val prefs = context.getSharedPreferences("updateInstall", Context.MODE_PRIVATE)
  private var job: Job? = null
  private var sessionId: Int = -1

  init {
    // Al iniciar se limpian, en segundo plano, los restos de instalaciones que no llegaron a completarse.
    scope.launch(Dispatchers.IO) {
      // Solo si no hay una instalación en marcha.
      if (_step.value == UpdateStep.Idle) dir.deleteRecursively()
    }
  }

  /** Libera la sesión de instalación si quedó a medias. */
  private fun abandon() {
    // Errors are ignored, for example when the session is already committed or gone.
    if (sessionId >= 0) runCatching { pm.packageInstaller.abandonSession(sessionId) }
    sessionId = -1
  }

  /** Si el identificador de instalación está admitido para esta versión. */
  private fun allowed(release: GosRelease, installId: String): Boolean =
    installId.isNotEmpty() && (
      GosDownload.target(release, "") == installId ||
        UpdateTest.allows(installId)
      )

  override fun close() {
    // Only the failure and permission states are dismissed. An active download or install is left
    // as it is.
    if (_step.value is UpdateStep.Failed || _step.value is UpdateStep.AskPermission) {
      _step.value = UpdateStep.Idle
    }
  }

  /** Informa si se pudo mostrar la confirmación del instalador del sistema. */
  override fun confirmShown(confirmed: Boolean) {
    // Ignored unless the state is Confirm.
    val confirm = _step.value as? UpdateStep.Confirm ?: return
    if (confirmed) {
      _step.value = UpdateStep.Installing(confirm.release)
    } else {
      // Sin confirmación mostrada la sesión se abandona.
      abandon()
      fail(confirm.release, GosUpdate.Problem.INSTALL)
    }
  }

  override fun openedSettings() {
    val release = when (val s = _step.value) {
      is UpdateStep.AskPermission -> s.release
      is UpdateStep.Failed -> s.release.takeIf { s.problem == GosUpdate.Problem.PERMISSION }
      else -> null
    } ?: return
    // Se recuerda qué iba a instalarse para retomarlo al volver.
    prefs.edit()
      .putString(PENDING, truchiJson.encodeToString(GosRelease.serializer(), release))
      .putLong(PENDING_AT, System.currentTimeMillis())
      .apply()
  }

  override fun resumed() {
    val encoded = prefs.getString(PENDING, null) ?: return
    val at = prefs.getLong(PENDING_AT, 0L)
    // The entry is removed before any check, so a request is resumed at most once.
    prefs.edit().remove(PENDING).remove(PENDING_AT).apply()
    // Con una instalación en marcha no se arranca otra.
    if (busy()) return
    // Un valor ilegible se descarta.
    val release = runCatching { truchiJson.decodeFromString(GosRelease.serializer(), encoded) }
      .getOrElse { return }
    // Pasado el plazo, la petición ya no vale.
    if (System.currentTimeMillis() - at > PENDING_FOR_MS) {
      _step.value = UpdateStep.Idle
      return
    }
    if (pm.canRequestPackageInstalls()) {
      // Clears AskPermission or Failed so that start() publishes the next state itself.
      _step.value = UpdateStep.Idle
      start(release)
    } else {
      fail(release, GosUpdate.Problem.PERMISSION)
    }
  }

  /** Desenlace de la sesión de instalación, recibido por [UpdateInstallReceiver]. */
  fun sessionStatus(id: Int, status: Int, intent: Intent?, message: String?) {
    val release = when (val s = _step.value) {
      is UpdateStep.Installing -> s.release
      is UpdateStep.Confirm -> s.release
      else -> return
    }
    // Broadcasts for another or an already abandoned session are ignored. Only the Installing and
    // Confirm states react at all.
    if (id != sessionId) return
    when (status) {
      PackageInstaller.STATUS_PENDING_USER_ACTION -> {
        // Only an intent with the confirmation action is handed to the UI. Any other pending
        // action abandons the session.
        if (intent != null && intent.action == ACTION_CONFIRM_INSTALL) {
          _step.value = UpdateStep.Confirm(release, intent)
        } else {
          abandon()
          fail(release, GosUpdate.Problem.INSTALL)
        }
      }
      // An aborted session returns to Idle like a success, without showing a Failed state.
      PackageInstaller.STATUS_SUCCESS, PackageInstaller.STATUS_FAILURE_ABORTED -> {
        sessionId = -1
        _step.value = UpdateStep.Idle
      }
      else -> {
        Log.w(TAG, "instalación: $status $message")
        sessionId = -1
        fail(release, GosUpdate.Problem.INSTALL)
      }
    }
  }

  /** Fallo local de una etapa: a la interfaz de usuario y al diario de la app. */
  private fun fail(release: GosRelease, problem: GosUpdate.Problem) {
    Log.w(TAG, "${release.code}: $problem")
    _step.value = UpdateStep.Failed(release, problem)
  }

  /**
   * Copia el APK a la sesión y la envía. El desenlace llega desde
   * [UpdateInstallReceiver]. La suma se comprueba antes de enviarla.
   */
  private fun install(file: File, sha256: String) {
    val installer = pm.packageInstaller
    val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
    params.setAppPackageName(context.packageName)
    params.setSize(file.length())
    val session = installer.createSession(params)
    try {
      installer.openSession(session).use { s ->
        // El hasheo viaja con la copia.
        val digest = MessageDigest.getInstance("SHA-256")
        s.openWrite("VellaBex.apk", 0, file.length()).use { output ->
          DigestInputStream(file.inputStream(), digest).use { it.copyTo(output, 65536) }
          s.fsync(output)
        }
        // The local copy is deleted before the check. On a mismatch the catch below abandons the
        // session, so nothing installable remains.
        file.delete()
        // La suma de lo copiado debe coincidir con la anunciada.
        if (digest.digest().joinToString("") { "%02x".format(it) } != sha256) {
          throw GosUpdate.Failure(GosUpdate.Problem.SHA256)
        }
        // Intent explícito hacia nuestro receptor.
        val intent = Intent(context, UpdateInstallReceiver::class.java).setPackage(context.packageName)
        // The session id doubles as the request code, so each session gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes one left from an earlier session with the same id. It
        // must be mutable so the system installer can add the status extras.
        val pending = PendingIntent.getBroadcast(
          context,
          session,
          intent,
          PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Set before commit so a status broadcast for this session passes the id check in
        // sessionStatus.
        sessionId = session
        s.commit(pending.intentSender)
      }
    } catch (e: Exception) {
      // Si algo falla, la sesión se abandona para no dejarla colgada.
      sessionId = -1
      runCatching { installer.abandonSession(session) }
      throw e
    }
  }

  /** Huellas SHA-256 de los firmantes de la app instalada; vacía si no se pueden leer. */
  private fun installedSigners(): List<String> = runCatching {
    // From API 33 the flags are passed as a PackageInfoFlags object.
    val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      pm.getPackageInfo(
        context.packageName,
        PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong()),
      )
    } else {
      @Suppress("DEPRECATION")
      pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
    }
    signers(info)
  }.getOrDefault(emptyList())

  private fun busy(): Boolean {
    val step = _step.value
    return step is UpdateStep.Downloading || step is UpdateStep.Verifying ||
      step is UpdateStep.Confirm || step is UpdateStep.Installing
  }

  /** Paquete, versión y firmantes del APK descargado; null si no se puede leer. */
  private fun readArchive(file: File): GosUpdate.Archive? {
    val info = runCatching {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        pm.getPackageArchiveInfo(
          file.path,
          PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong()),
        )
      } else {
        @Suppress("DEPRECATION")
        pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNING_CERTIFICATES)
      }
    }.getOrNull() ?: return null
    return GosUpdate.Archive(info.packageName, info.longVersionCode, signers(info))
  }

  /** Huellas SHA-256 de los certificados del APK. */
  private fun signers(info: PackageInfo): List<String> {
    val signing = info.signingInfo
    val certs = signing?.apkContentsSigners.orEmpty()
    // Empty when signingInfo is null.
    return certs.map { GosUpdate.sha256Hex(it.toByteArray()) }
  }

  /** Descarga, verifica e instala. Un fallo se declara en el estado. */
  private suspend fun run(release: GosRelease) {
    // Un archivo por versión.
    val file = File(dir, "VellaBex-${release.code}.apk")
    try {
      _step.value = UpdateStep.Downloading(release, 0)
      // Todo el E/S de archivo va dentro de IO.
      val downloaded = withContext(Dispatchers.IO) {
        // Every attempt starts from an empty directory, so at most one APK is stored.
        dir.deleteRecursively() // Sin restos de otro intento
        if (!dir.mkdirs()) error("mkdirs")
        // Hace falta sitio para el APK y para su copia a la sesión, más un margen.
        if (dir.usableSpace < release.size * 2 + SPARE_BYTES) {
          throw GosUpdate.Failure(GosUpdate.Problem.SPACE)
        }
        // The job of this IO block. The download polls it for cancellation, and its completion
        // with a cause cancels the HTTP call in flight.
        val marker = coroutineContext.job
        GosUpdate.download(
          client = TruchiHttp.client(),
          url = release.url,
          size = release.size,
          into = file,
          isCancelled = { !marker.isActive },
          onCall = { call ->
            marker.invokeOnCompletion { if (it != null) call.cancel() }
          },
        ) { done ->
          val current = _step.value
          if (marker.isActive && current is UpdateStep.Downloading) {
            _step.compareAndSet(current, UpdateStep.Downloading(release, done))
          }
        }
      }

      // Verificación del archivo descargado.
      _step.value = UpdateStep.Verifying(release)
      val failure = withContext(Dispatchers.IO) {
        GosUpdate.verify(
          release = release,
          installedPackage = context.packageName,
          installedCode = BuildConfig.VERSION_CODE,
          installedSigners = installedSigners(),
          downloaded = downloaded,
          archive = readArchive(file),
        )
      }
      if (failure != null) {
        file.delete()
        fail(release, failure)
        return
      }

      // El desenlace llega por [sessionStatus].
      _step.value = UpdateStep.Installing(release)
      withContext(Dispatchers.IO) { install(file, downloaded.sha256) }
    } catch (e: CancellationException) {
      // Cancelado: se borra el archivo y se propaga.
      file.delete()
      // Rethrown so the coroutine ends as cancelled. The finally block still clears job.
      throw e
    } catch (e: GosUpdate.Failure) {
      file.delete()
      fail(release, e.problem)
    } catch (e: IOException) {
      file.delete()
      // Un disco lleno llega como ENOSPC; si la rutina ya no está activa no se informa nada.
      val full = e.message.orEmpty().contains("ENOSPC")
      // Cancelling the call can surface as an IOException. Skipping the report keeps the Idle
      // state set by cancel().
      if (currentCoroutineContext().isActive) {
        fail(release, if (full) GosUpdate.Problem.SPACE else GosUpdate.Problem.NETWORK)
      }
    } catch (e: Exception) {
      // Cualquier otro fallo se registra y se informa como fallo de instalación.
      Log.w(TAG, "actualización", e)
      file.delete()
      fail(release, GosUpdate.Problem.INSTALL)
    } finally {
      if (job == currentCoroutineContext().job) job = null
    }
  }

  override fun cancel() {
    job?.cancel()
    job = null
    abandon()
    // The files are deleted in the background while the state returns to Idle at once.
    scope.launch(Dispatchers.IO) { dir.deleteRecursively() }
    _step.value = UpdateStep.Idle
  }

  override fun start(release: GosRelease) {
    // Con una instalación en marcha no se arranca otra.
    if (busy()) return
    // Comprobaciones previas antes de descargar.
    GosUpdate.precheck(release, BuildConfig.VERSION_CODE, installedSigners()) {
      // An empty install id is always rejected.
      allowed(release, it)
    }?.let { fail(release, it); return }
    // Sin el permiso de instalar, la descarga sería inútil.
    if (!pm.canRequestPackageInstalls()) {
      _step.value = UpdateStep.AskPermission(release)
      return
    }
    job = scope.launch { run(release) }
  }

  private companion object {
    private const val TAG = "TruchiUpdate"
    /**
     * 50 MiB, that is 52,428,800 bytes.
     */
    private const val SPARE_BYTES = 50L * 1024 * 1024
    /** Media hora para ir y volver de Ajustes; pasada, la petición ya no vale. */
    private const val PENDING_FOR_MS = 30 * 60 * 1000L
    private const val PENDING = "pendingRelease"
    private const val PENDING_AT = "pendingAt"

    /** Acción de la confirmación del instalador del sistema; no está en la API pública. */
    private const val ACTION_CONFIRM_INSTALL = "android.content.pm.action.CONFIRM_INSTALL"
  }
}

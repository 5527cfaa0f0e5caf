package com.vellabex.app.call

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.util.Log

import com.vellabex.app.forLog

/**
 * Servicio en primer plano de llamada: muestra el aviso de la llamada y lo actualiza cada
 * vez que algo cambia.
 */
class CallService : Service() {

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    super.onCreate()
    running = this
  }

  override fun onDestroy() {
    // Clear only if still pointing at this instance, so a newer instance's reference survives.
    if (running === this) running = null
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // START_NOT_STICKY: si el sistema lo mata, no se recrea solo.
    apply(latest)
    return START_NOT_STICKY
  }

  /** Aplica un aviso: lo elevamos o lo retiramos según haya llamada o no. */
  private fun apply(notice: CallNotice?) {
    // No notice: drop the notification together with the foreground state, and stop.
    if (notice == null) {
      stopForeground(STOP_FOREGROUND_REMOVE)
      types = 0
      // A stopping instance takes no more notices; the next show starts the service again.
      if (running === this) running = null
      stopSelf()
      return
    }
    val notification = CallNotifications.build(this, notice)
    // Micrófono solo con llamada en curso; cámara solo si se envía vídeo propio.
    val ongoing = notice is CallNotice.Ongoing
    // Mic and camera types are requested only while their permission is held; otherwise
    // startForeground could throw.
    val baseTypes = if (ongoing && micGranted()) PHONE_AND_MIC else ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
    val withCamera = if (ongoing && notice.camera && cameraGranted()) {
      baseTypes or ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
    } else {
      baseTypes
    }
    // Si los tipos ya concedidos cubren los pedidos, solo se actualiza el aviso.
    val current = types
    // Subset check: if PHONE, MIC and CAMERA are already held, a request for PHONE and MIC only
    // updates the notification, so types are never dropped here.
    if (current != 0 && current and withCamera == withCamera) {
      getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification)
      return
    }
    // Si falla, se prueba con menos tipos; al final, solo el de llamada.
    for (flagSet in listOf(withCamera, baseTypes, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL).distinct()) {
      try {
        startForeground(NOTIFICATION_ID, notification, flagSet)
        // Recorded only after startForeground succeeds, so later updates compare against what was
        // really granted.
        types = flagSet
        return
      } catch (e: Exception) {
        Log.w(TAG, "primer plano $flagSet: ${e.forLog { "${it.javaClass.simpleName} ${it.message}" }}")
      }
    }
    // Sin poder quedarnos en primer plano: al menos mostramos la notificación.
    getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification)
    stopSelf()
  }

  private fun micGranted() =
    checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

  private fun cameraGranted() =
    checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

  /** Tipos con los que el servicio quedó en primer plano (0 si aún ninguno). */
  private var types = 0

  companion object {
    private const val TAG = "TruchiCall"
    private const val NOTIFICATION_ID = 7001
    /** El aviso más reciente, aplicado al arrancar el servicio. */
    @Volatile private var latest: CallNotice? = null
    private var running: CallService? = null

    // Tipos de llamada con micrófono.
    private val PHONE_AND_MIC =
      ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE

    fun show(context: Context, notice: CallNotice) {
      // Stored first so that onStartCommand of a freshly started service applies this notice.
      latest = notice
      // Ya corriendo: actualizar sin volver a startForegroundService. Si no, arrancar el servicio.
      val current = running
      if (current != null) {
        current.apply(notice)
        return
      }
      try {
        context.startForegroundService(Intent(context, CallService::class.java))
      } catch (e: Exception) {
        // Sin servicio, el aviso de todas formas se muestra.
        Log.w(TAG, "sin servicio de llamada: ${e.javaClass.simpleName}")
        context.getSystemService(NotificationManager::class.java)
          .notify(NOTIFICATION_ID, CallNotifications.build(context, notice))
      }
    }

    fun hide(context: Context) {
      latest = null
      val current = running
      if (current != null) current.apply(null) else context.stopService(Intent(context, CallService::class.java))
      // Garantizar que el aviso desaparezca aunque el servicio no esté corriendo.
      context.getSystemService(NotificationManager::class.java).cancel(NOTIFICATION_ID)
    }
  }
}

// Stand-ins for Glance's receiver lambdas: each lets GlanceAppWidgetManager know the receiver, then
// hands on to Glance's own update, resize, deleted and triggerAction.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package m0

import android.content.Context
import android.os.Bundle
import androidx.glance.appwidget.GlanceAppWidgetManager
import id.indevelopment.griimakassar.ScheduleWidgetReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.Continuation

// Lets the manager know the receiver, then hands on to Glance.
abstract class ReceiverLambda(
    @JvmField val receiver: ScheduleWidgetReceiver,
    @JvmField val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ScheduleWidgetReceiver.launchUpdate(receiver, scope, context)
        handOn(scope)
    }

    abstract suspend fun handOn(scope: CoroutineScope)
}

class a0_2(receiver: ScheduleWidgetReceiver, context: Context, private val appWidgetIds: IntArray, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) {
        appWidgetIds.map { scope.async { receiver.glanceAppWidget.update(context, it) } }.awaitAll()
    }
}

class W_2(receiver: ScheduleWidgetReceiver, context: Context, private val appWidgetId: Int, private val newOptions: Bundle, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) = receiver.glanceAppWidget.resize(context, appWidgetId, newOptions)
}

class X_2(receiver: ScheduleWidgetReceiver, context: Context, private val appWidgetIds: IntArray, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) = appWidgetIds.forEach { receiver.glanceAppWidget.deleted(context, it) }
}

class Y_2(receiver: ScheduleWidgetReceiver, context: Context, private val appWidgetId: Int, private val actionKey: String, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) = receiver.glanceAppWidget.triggerAction(context, appWidgetId, actionKey)
}

class b0(private val context: Context, private val receiver: ScheduleWidgetReceiver, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        GlanceAppWidgetManager(context).updateReceiver(receiver, receiver.glanceAppWidget)
}

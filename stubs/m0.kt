// Stand-ins for Glance's receiver lambdas: each makes the receiver known to GlanceAppWidgetManager,
// then hands on to Glance's update, resize, deleted or triggerAction.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package m0

import android.content.Context
import android.os.Bundle
import androidx.glance.appwidget.GlanceAppWidgetManager
import id.indevelopment.griimakassar.ScheduleWidgetReceiver as Receiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.Continuation

abstract class ReceiverLambda(
    @JvmField val receiver: Receiver,
    @JvmField val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Receiver.launchUpdate(receiver, scope, context)
        handOn(scope)
    }

    abstract suspend fun handOn(scope: CoroutineScope)
}

class a0_2(receiver: Receiver, context: Context, private val appWidgetIds: IntArray, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) {
        appWidgetIds.map { scope.async { receiver.glanceAppWidget.update(context, it) } }.awaitAll()
    }
}

class W_2(receiver: Receiver, context: Context, private val appWidgetId: Int, private val newOptions: Bundle, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) = receiver.glanceAppWidget.resize(context, appWidgetId, newOptions)
}

class X_2(receiver: Receiver, context: Context, private val appWidgetIds: IntArray, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) = appWidgetIds.forEach { receiver.glanceAppWidget.deleted(context, it) }
}

class Y_2(receiver: Receiver, context: Context, private val appWidgetId: Int, private val actionKey: String, continuation: Continuation<*>?) :
    ReceiverLambda(receiver, context) {
    override suspend fun handOn(scope: CoroutineScope) = receiver.glanceAppWidget.triggerAction(context, appWidgetId, actionKey)
}

class b0(private val context: Context, private val receiver: Receiver, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        GlanceAppWidgetManager(context).updateReceiver(receiver, receiver.glanceAppWidget)
}

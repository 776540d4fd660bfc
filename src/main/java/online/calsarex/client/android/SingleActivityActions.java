/*
 * Supplies two no-argument actions for SingleActivity, picked by classId each time invoke runs. Id
 * 0 builds the BillingClient that SingleActivity creates lazily through billingClient$delegate.
 * Any other id opens the bot chat named in remote config, with this device's id as the start
 * parameter. Nothing is cached here, so each invoke call builds its result again.
 */
package online.calsarex.client.android;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.vpneko.client.android.R;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.JobKt;

import online.calsarex.client.android.core.DeviceIdRepositoryImpl;

import org.koin.java.KoinJavaComponent;

public final class SingleActivityActions implements Function0 {
    public final int classId;
    public final SingleActivity activity;

    public SingleActivityActions(SingleActivity singleActivity, int classId) {
        this.classId = classId;
        this.activity = singleActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        final SingleActivity singleActivity = this.activity;
        // Only 0 is special, and every other classId falls through to the bot-link branch.
        switch (this.classId) {
            case 0: {
                // Billing client for this activity
                PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
                BillingClient.Builder builder = BillingClient.newBuilder(singleActivity);
                // Purchases are read by the payment flow, so updates need no handling here.
                builder.setListener((billingResult, purchases) -> { });
                builder.enablePendingPurchases(pendingPurchasesParams);
                // With automatic reconnection the library restores a dropped service connection
                // itself, which is why SingleActivity's disconnect callback can stay empty.
                builder.enableAutoServiceReconnection();
                return builder.build();
            }
            default: {
                // Open the Telegram bot with a start parameter
                Uri.Builder botLinkBuilder = Uri.parse("https://t.me/").buildUpon()
                        .appendPath(singleActivity.getViewModel().remoteConfigRepository.getTgBot());
                DeviceIdRepositoryImpl deviceIdRepository = KoinJavaComponent.get(DeviceIdRepositoryImpl.class);
                String startParameter;
                try {
                    // runBlocking holds the calling thread until getDeviceId finishes, so the link
                    // is built only once the id is known.
                    startParameter = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> deviceIdRepository.getDeviceId(continuation));
                } catch (InterruptedException interrupted) {
                    // Function0.invoke cannot declare checked exceptions, so an interrupt while
                    // waiting is rethrown unchecked.
                    throw new IllegalStateException(interrupted);
                }
                Uri botLink = botLinkBuilder.appendQueryParameter("start", startParameter).build();
                Intent intent = new Intent("android.intent.action.VIEW", botLink);
                try {
                    singleActivity.startActivity(intent);
                } catch (Exception unused) {
                    // This is reached when no app handles the VIEW intent: the user gets a short
                    // toast, and the action still returns Unit.
                    Toast.makeText(singleActivity, R.string.error_missing_browser_telegram, Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Each call runs one input line on a single Host. It parses the line, finds the module method by
 * name and builds arguments from JSON; Promise parameters are made in place and take no input. It
 * then invokes the method, and settle drains the main looper and collects new output. Output goes
 * into out, which is cleared at the start of each call, with the return value put first. Toasts,
 * dialogs and broadcasts are noticed by comparing with what was seen before, so lastToast,
 * lastDialog and broadcasts carry state from one call to the next.
 */
package com.dranevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.Arguments;

/**
 * The React Native host as this app meets it, under Robolectric: starts MainActivity, takes the
 * native module from the app's listed package and calls its methods by name, as JavaScript would.
 * Each call gives the lines it prints: the return value, promise settlements, events, toasts,
 * dialogs, broadcasts and started activities; "confirm" presses the shown dialog's positive button.
 * A launcher that takes badge counts stands on this device.
 */
public class Host {
    public final MainActivity activity;
    public final NativeModule module;
    /**
     * Every activity intent collected by settle, in order and kept across calls, so tests can read
     * its extras and flags.
     */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Lines of the current call only.
     */
    private final List<String> out = new ArrayList<>();
    private HttpServer server;
    /**
     * The dialog seen last, so the same dialog is not printed twice; confirm clicks this one.
     */
    private Dialog lastDialog;
    /**
     * Text of the latest toast seen, so a new toast with the same text as the last one is not
     * printed.
     */
    private String lastToast;
    /**
     * Number of broadcast intents already reported; settle prints only those past it.
     */
    private int broadcasts;

    public Host() {
        // setup() takes the activity through create, start and resume before the module is
        // fetched.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext context = MainApplication.getApplication().getReactContext();
        // Events emitted by the module become output lines of the call in progress.
        context.setEventEmitter((name, data) -> out.add("event " + name + " " + data));
        // Only the first native module of the first listed package is driven.
        module = MainApplication.getApplication().getPackages().get(0).createNativeModules(context).get(0);
        // The dialog shown during start counts as already seen, so the first call does not print
        // it.
        lastDialog = ShadowDialog.getLatestDialog();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher.example";
        launcher.activityInfo.name = "launcher.example.BadgeReceiver";
        // Without a resolvable receiver for this action, the badge broadcasts in UiHelpersTest
        // would have no launcher to reach.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        // Broadcasts sent during start are skipped by settle.
        broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents().size();
    }

    /** One input line: "method arg…" (args as JSON values, maps as JSON), "server PORT DIR", "stop-server" or "confirm". */
    public List<String> call(String line) throws Exception {
        out.clear();
        // Splits at the first run of whitespace: the method or command name, then the rest as
        // arguments.
        String[] parts = line.trim().split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        if (parts[0].equals("server")) {
            String[] arg = rest.split("\\s+");
            // The server is kept so stop-server and stopServer can stop it.
            server = updateserver.UpdateServer.start(Integer.parseInt(arg[0]), new File(arg[1]));
            return List.of("server on " + arg[0]);
        }
        if (parts[0].equals("stop-server")) {
            // Needs an earlier server command, as the field is set only there.
            server.stop(0);
            return List.of("server stopped");
        }
        if (parts[0].equals("confirm")) {
            ((AlertDialog) lastDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            return new ArrayList<>(out);
        }
        List<JsonElement> args = new ArrayList<>();
        JsonReader reader = new JsonReader(new StringReader(rest));
        // Lenient mode lets several top-level JSON values follow one another, such as
        // "download/my_downloaded" then {}, and accepts bare words such as false.
        reader.setStrictness(Strictness.LENIENT);
        // Blank input gives no arguments without reading at all.
        while (!rest.isBlank() && reader.peek() != JsonToken.END_DOCUMENT) {
            args.add(JsonParser.parseReader(reader));
        }
        // The first public method with that name is taken, so overloads are not told apart.
        Method method = find(parts[0]);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        // i walks the parameters and a walks the parsed arguments. Promise parameters take no
        // argument, so a method taking (int, Promise) is filled from one value. Too few arguments
        // make args.get throw; extra ones are ignored.
        for (int i = 0, a = 0; i < types.length; i++) {
            values[i] = types[i] == Promise.class ? promise() : convert(args.get(a++), types[i]);
        }
        // An exception thrown by the module arrives wrapped in InvocationTargetException.
        Object result = method.invoke(module, values);
        // Settling first lets async output come in, and the return value is still inserted at the
        // front.
        settle();
        if (method.getReturnType() != void.class) {
            // Void methods print no arrow line; a null result prints as "-> null".
            out.add(0, "-> " + result);
        }
        return new ArrayList<>(out);
    }

    private Method find(String name) {
        for (Method method : module.getClass().getMethods()) {
            // getName is accepted though it is not a ReactMethod, since AppStartTest calls it.
            if (method.getName().equals(name) && (method.isAnnotationPresent(ReactMethod.class) || name.equals("getName"))) {
                return method;
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    private Object convert(JsonElement arg, Class<?> type) {
        // JSON null becomes Java null for any type, which fails on invoke for a primitive
        // parameter.
        if (arg.isJsonNull()) {
            return null;
        } else if (type == int.class) {
            return arg.getAsInt();
        } else if (type == boolean.class) {
            return arg.getAsBoolean();
        } else if (type == ReadableMap.class) {
            ReadableMap map = Arguments.createMap();
            // The created map is cast to JavaOnlyMap and filled with the entries Gson reads from
            // the object.
            new Gson().fromJson(arg, Arguments.JavaOnlyMap.class).forEach(((Arguments.JavaOnlyMap) map)::put);
            return map;
        }
        // Other types get strings: primitives without quotes, so "1001" becomes 1001, and arrays
        // or objects as their JSON text.
        return arg.isJsonPrimitive() ? arg.getAsString() : arg.toString();
    }

    /**
     * Each Promise parameter gets its own instance, which prints its settlement into the current
     * call's output.
     */
    private Promise promise() {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                out.add("resolve " + value);
            }

            @Override
            public void reject(String code, String message) {
                out.add("reject " + code + " " + message);
            }
        };
    }

    /** Lets background work and the main thread finish, then notes new toasts and dialogs. */
    public void settle() throws InterruptedException {
        // Ten rounds of idling the main looper and sleeping 50 ms give background threads about
        // half a second to post back; work that takes longer shows up in a later call's output.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.add("toast " + toast);
        }
        lastToast = toast;
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, only when it is not the one last seen and is still showing.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Only AlertDialogs have a title read; other dialogs print an empty title before the
            // bar.
            String title = dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) : "";
            out.add("dialog " + title + " | " + (message == null ? "" : message.getText()));
        }
        lastDialog = dialog;
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only broadcasts past the remembered count are printed, their extras sorted by key so the
        // line has a fixed order.
        for (Intent intent : sent.subList(broadcasts, sent.size())) {
            out.add("broadcast " + intent.getAction() + " " + intent.getExtras().keySet().stream().sorted()
                    .map(key -> key + "=" + intent.getExtras().get(key)).collect(Collectors.joining(", ")));
        }
        broadcasts = sent.size();
        // Drains every activity start queued since the last settle; the trim drops the trailing
        // space when the type is null.
        for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent);
            out.add(("start " + intent.getAction() + " " + intent.getData() + " " + (intent.getType() == null ? "" : intent.getType())).trim());
        }
    }

    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }
}

/*
 * Stand-in for the macOS event tap of npjp2: reads the held modifier keys from X11 instead.
 * Mod1 (Alt/Meta) stands for Command and Mod5 (AltGr) for Alternate; numeric pad, help and
 * function have no X modifier and are never held.
 */
#include <jni.h>
#include <pthread.h>
#include <time.h>
#include <X11/Xlib.h>

static Display *display;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;
static jclass handlerClass;
static jmethodID notifyMethod;
static jlong held;

/* The held modifiers as NS...KeyMask bits, or 0 without a display. */
static jlong heldKeys(void) {
    Window root, child;
    int rootX, rootY, x, y;
    unsigned int mask = 0;
    jlong keys = 0;
    if (display == NULL) {
        return 0;
    }
    pthread_mutex_lock(&lock);
    XQueryPointer(display, DefaultRootWindow(display), &root, &child, &rootX, &rootY, &x, &y, &mask);
    pthread_mutex_unlock(&lock);
    if (mask & LockMask) keys |= 1 << 16;
    if (mask & ShiftMask) keys |= 1 << 17;
    if (mask & ControlMask) keys |= 1 << 18;
    if (mask & Mod5Mask) keys |= 1 << 19;
    if (mask & Mod1Mask) keys |= 1 << 20;
    return keys;
}

/* Polls the modifiers and tells MacOSXKeyHandler each time they change. */
static void *tap(void *unused) {
    JNIEnv *env;
    struct timespec interval = { 0, 15000000 };
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL);
    for (;;) {
        jlong keys;
        nanosleep(&interval, NULL);
        keys = heldKeys();
        if (keys != held) {
            held = keys;
            (*env)->CallStaticVoidMethod(env, handlerClass, notifyMethod, keys);
        }
    }
    return NULL;
}

JNIEXPORT void JNICALL
Java_sun_plugin2_main_client_MacOSXKeyHandler_registerEventTap(JNIEnv *env, jclass cls) {
    pthread_t thread;
    display = XOpenDisplay(NULL);
    if (display == NULL) {
        return;
    }
    (*env)->GetJavaVM(env, &vm);
    handlerClass = (*env)->NewGlobalRef(env, cls);
    notifyMethod = (*env)->GetStaticMethodID(env, cls, "notifyFlagsChangedFromNative", "(J)V");
    held = heldKeys();
    pthread_create(&thread, NULL, tap, NULL);
    pthread_detach(thread);
}

JNIEXPORT jboolean JNICALL
Java_sun_plugin2_main_client_MacOSXKeyHandler_nativeIsKeyDown(JNIEnv *env, jclass cls, jlong keys) {
    return (heldKeys() & keys) == keys;
}

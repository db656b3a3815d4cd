/*
 * Stand-in for the game's native library (libcocos2dlua.so): only the two switches AppActivity
 * reads, answered from the Java system properties game.landscape and game.debug.
 */
#include <jni.h>
#include <string.h>

static int property_is(JNIEnv *env, const char *name, const char *value) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
    if (text == NULL) {
        return 0;
    }
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    int same = strcmp(chars, value) == 0;
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return same;
}

JNIEXPORT jboolean JNICALL Java_org_jaldera_bdklw_yuesheng_AppActivity_nativeIsLandScape(JNIEnv *env, jclass clazz) {
    return property_is(env, "game.landscape", "false") ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_org_jaldera_bdklw_yuesheng_AppActivity_nativeIsDebug(JNIEnv *env, jclass clazz) {
    return property_is(env, "game.debug", "true") ? JNI_TRUE : JNI_FALSE;
}

/* native-lib: the two addresses that ActivityHome asks for. Both are set when the library is
 * built (the moreapp.url and webseries.url properties in pom.xml). */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_talteno_webseries_freemovie_activity_ActivityHome_MoreApp(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, MORE_APP_URL);
}

JNIEXPORT jstring JNICALL
Java_com_talteno_webseries_freemovie_activity_ActivityHome_WebSeriesMainExtra(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, WEB_SERIES_URL);
}

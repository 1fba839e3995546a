#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_lannotro_video_1tv_activities_MainActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env, "Hello from C");
}

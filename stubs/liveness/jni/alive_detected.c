/*
 * STAND-IN for the liveness check's native engine (libalive_detected.so, with libnenn.so and
 * libc++_shared.so that it links against: a device part that is not rebuilt). It answers the JNI
 * calls of com.netease.nis.alivedetected.DetectedEngine plainly: the engine starts when it is
 * given its model and picture folders; a frame shows a face when its luma plane is neither dark
 * nor flat. The first face frame of an action gets the action's tip (the user is asked for it),
 * the next one counts the action as done; a frame without a face gives an error tip.
 * build/android.py compiles it with the host's C compiler into target/native.
 */
#include <jni.h>
#include <stdlib.h>

static int started = 0;
static int tip_type = 0;
static const char *tip = "";
static char asked = 0;

static const char *action_tip(const char *action) {
    switch (action[0]) {
    case '0': return "请正对手机屏幕";
    case '1': return "请缓慢向右转头";
    case '2': return "请缓慢向左转头";
    case '3': return "请张张嘴";
    case '4': return "请眨眨眼";
    default: return "";
    }
}

JNIEXPORT jboolean JNICALL Java_com_netease_nis_alivedetected_DetectedEngine_faceDetectionInit(
        JNIEnv *env, jclass cls, jstring model_path, jstring save_pic_path, jint sensitivity) {
    started = model_path != NULL && save_pic_path != NULL;
    asked = 0;
    tip_type = 0;
    tip = "";
    return started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_netease_nis_alivedetected_DetectedEngine_destroy(JNIEnv *env, jclass cls) {
    started = 0;
}

JNIEXPORT jintArray JNICALL Java_com_netease_nis_alivedetected_DetectedEngine_faceDetect(
        JNIEnv *env, jclass cls, jbyteArray frame, jint height, jint width, jint format, jstring action_id,
        jboolean test_mode) {
    jint status[2] = {0, 0};
    jsize length = (*env)->GetArrayLength(env, frame);
    jsize pixels = width * height < length ? width * height : length;
    if (started && pixels > 0) {
        jbyte *bytes = (*env)->GetByteArrayElements(env, frame, NULL);
        long sum = 0;
        int low = 255, high = 0;
        for (jsize i = 0; i < pixels; i++) {
            int luma = (unsigned char) bytes[i];
            sum += luma;
            if (luma < low) low = luma;
            if (luma > high) high = luma;
        }
        (*env)->ReleaseByteArrayElements(env, frame, bytes, JNI_ABORT);
        const char *action = (*env)->GetStringUTFChars(env, action_id, NULL);
        if (sum / pixels <= 40 || high - low <= 20) {
            tip_type = 1;
            tip = "未检测到人脸";
        } else if (asked != action[0]) {
            asked = action[0];
            status[0] = 1;
            tip_type = 0;
            tip = action_tip(action);
        } else {
            status[0] = 1;
            status[1] = 1;
            tip_type = 2;
            tip = "动作通过";
        }
        (*env)->ReleaseStringUTFChars(env, action_id, action);
    }
    jintArray result = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, result, 0, 2, status);
    return result;
}

JNIEXPORT jint JNICALL Java_com_netease_nis_alivedetected_DetectedEngine_faceGetStateTipType(JNIEnv *env, jclass cls) {
    return tip_type;
}

JNIEXPORT jstring JNICALL Java_com_netease_nis_alivedetected_DetectedEngine_faceGetDetectedStateTip(
        JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, tip);
}

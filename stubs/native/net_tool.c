/*
 * Stand-in for the meeting SDK's native network-diagnosis library (libnet_tool), which can't be had.
 * vulture.nettool.NNTJni calls java2sdk("initNNT" | "start" | "stop", json). A start measures the way
 * to the server it names: a few TCP connections, their round-trip times and how many fail, and
 * reports through NNTJni.sdk2java: "onStat", then "onResult" (a DiagnoseResult) or "onException"
 * (a DiagnoseException) when the server can't be reached, then "onComplete".
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define PROBES 4
#define TIMEOUT_MS 1000

static long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000L + tv.tv_usec / 1000;
}

/* The text after "key": in a flat JSON object, without quotes; empty when absent. */
static void field(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\":", key);
    const char *p = strstr(json, pattern);
    size_t n = 0;
    if (p != NULL) {
        p += strlen(pattern);
        if (*p == '"') {
            p++;
        }
        while (*p && *p != '"' && *p != ',' && *p != '}' && n + 1 < size) {
            out[n++] = *p++;
        }
    }
    out[n] = 0;
}

/* Milliseconds one TCP connection to the server takes, or -1 when it fails. */
static long probe(const char *host, const char *port) {
    struct addrinfo hints = {0}, *res = NULL;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0 || res == NULL) {
        return -1;
    }
    long start = now_ms(), rtt = -1;
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd >= 0) {
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL, 0) | O_NONBLOCK);
        int rc = connect(fd, res->ai_addr, res->ai_addrlen);
        if (rc != 0 && errno == EINPROGRESS) {
            struct pollfd pfd = {fd, POLLOUT, 0};
            int err = 0;
            socklen_t len = sizeof err;
            rc = poll(&pfd, 1, TIMEOUT_MS) == 1 && getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len) == 0 && err == 0 ? 0 : -1;
        }
        if (rc == 0) {
            rtt = now_ms() - start;
        }
        close(fd);
    }
    freeaddrinfo(res);
    return rtt;
}

static void report(JNIEnv *env, jclass nnt, const char *func, const char *param) {
    jmethodID sdk2java = (*env)->GetStaticMethodID(env, nnt, "sdk2java",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring f = (*env)->NewStringUTF(env, func);
    jstring p = (*env)->NewStringUTF(env, param);
    (*env)->CallStaticObjectMethod(env, nnt, sdk2java, f, p);
    (*env)->DeleteLocalRef(env, f);
    (*env)->DeleteLocalRef(env, p);
}

static void diagnose(JNIEnv *env, jclass nnt, const char *params) {
    char host[256], port[16], user[32], json[1024];
    field(params, "serverIp", host, sizeof host);
    field(params, "serverPort", port, sizeof port);
    field(params, "userId", user, sizeof user);
    report(env, nnt, "onStat", "");
    long start = now_ms(), total = 0, best = -1, worst = 0;
    int ok = 0;
    for (int i = 0; i < PROBES; i++) {
        long rtt = probe(host, port);
        if (rtt >= 0) {
            ok++;
            total += rtt;
            best = best < 0 || rtt < best ? rtt : best;
            worst = rtt > worst ? rtt : worst;
        }
    }
    if (ok == 0) {
        snprintf(json, sizeof json, "{\"type\":\"exception\",\"clientMagic\":\"0\",\"content\":"
                "{\"errCode\":\"SERVER_UNREACHABLE\",\"userId\":%s}}", *user ? user : "0");
        report(env, nnt, "onException", json);
    } else {
        long rtt = total / ok;
        int lost = (PROBES - ok) * 100 / PROBES;
        /* 5 best .. 1 worst, from the losses and the round trip */
        int quality = lost > 50 ? 1 : lost > 0 ? 2 : rtt > 300 ? 3 : rtt > 100 ? 4 : 5;
        char detail[256];
        snprintf(detail, sizeof detail, "[{\"setBandwidth\":2048000,\"bandwidth\":0,\"lostRate\":%d,\"jitter\":%ld,"
                "\"rtt\":%ld,\"missorder\":0,\"pktNum\":%d}]", lost, worst - best, rtt, PROBES);
        snprintf(json, sizeof json, "{\"type\":\"result\",\"clientMagic\":0,\"content\":{\"sendQuality\":%d,"
                "\"recvQuality\":%d,\"userId\":%s,\"netId\":\"\",\"endpointId\":0,\"runningTime\":%ld,"
                "\"sendResult\":%s,\"recvResult\":%s}}", quality, quality, *user ? user : "0", now_ms() - start, detail, detail);
        report(env, nnt, "onResult", json);
    }
    report(env, nnt, "onComplete", "");
}

JNIEXPORT jstring JNICALL Java_vulture_nettool_NNTJni_java2sdk(JNIEnv *env, jclass nnt, jstring func, jstring param) {
    const char *f = (*env)->GetStringUTFChars(env, func, NULL);
    const char *p = (*env)->GetStringUTFChars(env, param, NULL);
    if (strcmp(f, "start") == 0) {
        diagnose(env, nnt, p);
    }
    (*env)->ReleaseStringUTFChars(env, func, f);
    (*env)->ReleaseStringUTFChars(env, param, p);
    return (*env)->NewStringUTF(env, "");
}

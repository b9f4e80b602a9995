package cn.beldavel;

public final class R {
}

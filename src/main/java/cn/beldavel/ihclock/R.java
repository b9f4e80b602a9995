package cn.beldavel.ihclock;

public final class R {
}

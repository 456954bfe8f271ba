package beltelin.tistory.talkwithmyphone;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

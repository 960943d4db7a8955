package com.torviza.seeyou.been.topic.detail;

public class DetailSupportList {
}

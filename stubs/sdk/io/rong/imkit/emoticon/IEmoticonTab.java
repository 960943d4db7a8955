// Stand-in for Rong Cloud's io.rong.imkit.emoticon.IEmoticonTab (IM UI kit, not served): a tab of emoticons.
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}

/*
 * Builds a share text for the clock's scheme and shows it in a SharePanelBig. bindClockWithIntent
 * stores the scheme code and renders once. handleEvent updates one of three inputs (a time value,
 * a level or a quote index) and renders again, so the text follows later events. updateTip picks
 * the text by scheme code and, for some schemes, by level or by the time window the time value
 * falls in. Nothing is written back to the clock.
 */
package cn.beldavel.ihclock.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;

import cn.beldavel.android.util.DateUtil;
import cn.beldavel.ihclock.R;
import cn.beldavel.ihclock.entity.MaClock;
import cn.beldavel.ihclock.view.SharePanelBig;

public final class ClockTipItem extends BaseClockEditor
{

    /**
     * Set by event 7. Schemes 19 and 1 compare it with times of day, scheme 3 splits it as a
     * duration, and several others pass it to DateUtil.formatTimeOffset.
     */
    private long				timeMillis;
    /**
     * Index into the default_quotes array, used for schemes 10, 4 and 7; set by event 10.
     */
    private int					tipIndex	= 0;
    /**
     * Set by event 6. It selects among fixed texts for several schemes and is printed as a count
     * for scheme 25. It stays 0 until such an event arrives.
     */
    private int					tipLevel	= 0;

    /**
     * Style value passed with every text to setContentWithType.
     */
    private byte				tipStyle	= 12;
    private SharePanelBig		sharePanel;

    private byte				schemeType;

    public ClockTipItem(Context context)
    {
        super(context);
        defaultType = 9;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_clocktip, this, true);
        sharePanel = (SharePanelBig) findViewById(R.id.sharebox);
    }

    private void updateTip()
    {
        // Stays null when no branch matches, for example an unhandled scheme code or scheme 21
        // with level 0 or 5. In that case the panel keeps its previous text.
        String content = null;
        if (schemeType == 10 || schemeType == 4 || schemeType == 7)
        {
            final Resources r = this.getContext().getResources();
            String quoteArray[] = r.getStringArray(R.array.default_quotes);
            // tipIndex must be within the bounds of the array.
            content = quoteArray[tipIndex];
        }
        else if (schemeType == 28 || schemeType == 29 || schemeType == 30)
        {
            content = "这是美丽的纪念日，纪念我们能重新认识一次。";
        }
        else if (schemeType == 21)
        {
            if (tipLevel == 1)
            {
                content = "每天护眼1次，我已击败全国75%的人，视力提升0.1。";
            }
            else if (tipLevel == 2)
            {
                content = "每天护眼2次，我已击败全国80%的人，视力提升0.2。";
            }
            else if (tipLevel == 3)
            {
                content = "每天护眼3次，我已击败全国90%的人，视力提升0.4。";
            }
            else if (tipLevel == 4)
            {
                content = "每天护眼4次，我已击败全国99%的人，视力提升0.6。";
            }
        }
        else if (schemeType == 23)
        {
            content = "我每天总做着悲喜交加的事情——刷牙，因为一手拿着杯具，一手拿着洗具。";
        }
        else if (schemeType == 24)
        {
            if (tipLevel == 1)
            {
                content = "【小时候，我经常纠结：长大后，是上清华好，还是上北大好呢？长大后，我才发现：我真的想太多了~】放松幽默、我Hold住了，你呢？";
            }
            else if (tipLevel == 2)
            {
                content = "【问：沙僧担子里究竟挑的什么？ 答：打怪爆的装备吧。】放松幽默、我Hold住了，你呢？";
            }
            else if (tipLevel == 3)
            {
                content = "【小时候大家都是祖国的花朵。只不过………长大了有人变成了奇葩~】放松幽默、我Hold住了，你呢？";
            }
            else
            {
                // Any level other than 1 to 3, including the initial 0, gets this text.
                content = "【世界上最大的谎言就是：“借我一张餐巾纸，”说是借，其实没有人还过....】放松幽默、我Hold住了，你呢？";
            }
        }
        else if (schemeType == 22)
        {
            // Levels up to 2, including 0, share the first text, and all higher levels get the
            // second.
            if (tipLevel <= 2)
            {
                content = "我正在基因突变、突变、突变，快成为奥特曼了。时间到了，该吃药了！";
            }
            else
            {
                content = "病入膏肓了，我该去考驾照了——驾鹤西游！";
            }
        }
        else if (schemeType == 20)
        {
            if (tipLevel == 1)
            {
                content = "我准备每天喝1杯水，友情提示【渴死你】";
            }
            else if (tipLevel == 2)
            {
                content = "我准备每天喝2杯水，友情提示【等着便秘】";
            }
            else if (tipLevel == 3)
            {
                content = "我准备每天喝3杯水，友情提示【长褶子了吧】";
            }
            else if (tipLevel == 4)
            {
                content = "我准备每天喝4杯水，友情提示【都多大了，还长青春痘】";
            }
            else if (tipLevel == 5)
            {
                content = "我准备每天喝5杯水，居然被评为健康养生达人";
            }
            else if (tipLevel == 6)
            {
                content = "我准备每天喝6杯水，居然被评为超健康养生达人";
            }
            else if (tipLevel == 7)
            {
                content = "我准备每天喝7杯水，友情提示【准备一天跑7次wc吧】";
            }
            else if (tipLevel == 8)
            {
                content = "我准备每天喝8杯水，友情提示【脑子进水了，哎！】";
            }
        }

        else if (schemeType == 11)
        {
            content = "我允许你住进我的心房，但是……你得交房租啊！";
        }
        else if (schemeType == 16)
        {
            content = "又还信用卡？世界末日你咋还不来呢？我都刷爆3张卡了！";
        }
        else if (schemeType == 27)
        {
            content = "我是有事要开会没事也开会，上午有早会午后有午会，下班不能走还要开晚会，每周开周会，每月有月会，年底是年会。";
        }
        else if (schemeType == 14)
        {
            content = "缴了十几年水费，我咋连个会员卡都没有呢？";
        }
        else if (schemeType == 13)
        {
            content = "缴了十几年电费，我咋连个会员卡都没有呢？";
        }
        else if (schemeType == 15)
        {
            content = "缴了十几年燃气费，我咋连个会员卡都没有呢？";
        }
        else if (schemeType == 26)
        {
            // Schemes 26 and 2 put the formatted time value into the text, so each event 7 changes
            // it.
            content = "亲，今天" + DateUtil.formatTimeOffset(timeMillis) + "你在做什么？";
        }
        else if (schemeType == 19)
        {
            // Each window includes its start and excludes its end, compared against
            // DateUtil.parseHourMinute values. The last window uses or, so it wraps past midnight
            // and covers 22:00 through 01:00.
            if (timeMillis >= DateUtil.parseHourMinute("01:00") && timeMillis < DateUtil.parseHourMinute("04:30"))
            {
                content = DateUtil.formatTimeOffset(timeMillis) + "，全国18%的人都在夜店，那都是富二代，你是屌丝，快点睡觉，明天上班！";
            }
            else if (timeMillis >= DateUtil.parseHourMinute("04:30") && timeMillis < DateUtil.parseHourMinute("20:00"))
            {
                content = "我每天" + DateUtil.formatTimeOffset(timeMillis) + "睡眠。奇葩也要睡觉呀！";
            }
            else if (timeMillis >= DateUtil.parseHourMinute("20:00") && timeMillis < DateUtil.parseHourMinute("22:00"))
            {
                content = DateUtil.formatTimeOffset(timeMillis) + "，全国9%的老年人的睡觉时间，你也是老年人？";
            }
            else if (timeMillis >= DateUtil.parseHourMinute("22:00") || timeMillis < DateUtil.parseHourMinute("01:00"))
            {
                content = DateUtil.formatTimeOffset(timeMillis) + "，全国38%的白领的睡觉时间，不睡觉准备明天迟到被扣钱？";
            }
        }
        else if (schemeType == 1)
        {
            // Three windows cover the whole day: 05:00 up to 07:45, 07:45 up to 10:00, and 10:00
            // wrapping round to 05:00.
            if (timeMillis >= DateUtil.parseHourMinute("05:00") && timeMillis < DateUtil.parseHourMinute("07:45"))
            {
                content = "悲剧，我击败全国90%的人，早起床了，安慰自己“早睡早起身体好”！";
            }
            else if (timeMillis >= DateUtil.parseHourMinute("07:45") && timeMillis < DateUtil.parseHourMinute("10:00"))
            {
                content = "幸福ing，我被全国99%的人击败，我可睡懒觉！";
            }
            else if (timeMillis >= DateUtil.parseHourMinute("10:00") || timeMillis < DateUtil.parseHourMinute("05:00"))
            {
                content = "我是每天" + DateUtil.formatTimeOffset(timeMillis) + "盛开的奇葩！";
            }
        }
        else if (schemeType == 3)
        {
            // The value is split into whole hours and remaining whole minutes. For example,
            // 5,400,000 ms gives 1 hour, leaving 1,800,000 ms, which gives 30 minutes. Seconds are
            // dropped, and below one minute neither part is added.
            long leftTime = timeMillis;
            StringBuffer temp = new StringBuffer();
            temp.append("倒计时任务已启动，");
            if (leftTime >= 60 * 60 * 1000)
            {
                long hour = leftTime / (60 * 60 * 1000);
                temp.append(hour).append("小时");
                leftTime = leftTime - hour * 60 * 60 * 1000;
            }

            // This runs on the remainder, so minutes stay below 60 whenever hours were printed.
            if (leftTime >= 60 * 1000)
            {
                temp.append(leftTime / (60 * 1000)).append("分钟");
            }
            temp.append("内完成？亲，你能完成吗？");
            content = temp.toString();
        }
        else if (schemeType == 2)
        {
            content = "我" + DateUtil.formatTimeOffset(timeMillis) + "要执行一样特殊任务，有没有和我一起的？";
        }
        else if (schemeType == 25)
        {
            content = "宝宝很健康，每天吃" + tipLevel + "次！";
        }
        else if (schemeType == 32)
        {
            content = "欢迎大家和我一起闹！";
        }

        if (content != null)
        {
            sharePanel.setContentWithType(content, tipStyle);
        }
    }

    @Override
    public byte getDefaultType()
    {
        return 9;
    }

    @Override
    public void handleEvent(byte event, Long value, String content, Object[] extra)
    {
        // Only events 7, 6 and 10 are handled; any other code returns before rendering again.
        if (event == 7)
        {
            timeMillis = value;
        }
        else if (event == 6)
        {
            // A null level becomes 1, and a null index becomes 0.
            if (value == null)
            {
                tipLevel = 1;
            }
            else
            {
                tipLevel = value.intValue();
            }
        }
        else if (event == 10)
        {
            if (value == null)
            {
                tipIndex = 0;
            }
            else
            {
                tipIndex = value.intValue();
            }
        }
        else
        {
            return;
        }
        updateTip();
    }

    @Override
    public void bindClockWithIntent(MaClock clock, Intent intent)
    {
        schemeType = clock.schemeType;
        // Renders with whatever time, level and index have arrived so far.
        updateTip();
    }

    @Override
    public boolean applyToClock(MaClock clock, boolean valid)
    {
        // There is nothing to save, so the method always returns true.
        return true;
    }

}

/*
 * Holds the Vietnamese interface texts as static methods that each return a fixed literal, so
 * callers fetch a text by method name rather than by key. Many names return the same text (several
 * give "Trở về", "Chọn" or " xu"), and since string literals are interned those calls hand back
 * the same String object. Unit texts start with a space so they can be appended straight after a
 * number. The two methods returning arrays build a new array on each call.
 */
package game1;

/**
 * The package's own UI texts, in Vietnamese, each read by the name its callers use.
 */
public final class Strings {
    /**
     * Private constructor: the class only holds static methods and is never instantiated.
     */
    private Strings() {
    }

    /**
     * "Trở về" means "go back"; backCaption, backLabel and backText return the same text.
     */
    public static String historyBackLabel() { return "Trở về"; }
    public static String actionLabel() { return "Thực hiện"; }
    public static String actionText() { return "Chọn"; }
    public static String altSelectLabel() { return "Nhắn tin"; }
    public static String backCaption() { return "Trở về"; }
    public static String backLabel() { return "Trở về"; }
    public static String backText() { return "Trở về"; }
    public static String balanceLabel() { return "Tài khoản"; }
    public static String betPanelLabel() { return "Đặt cược"; }
    public static String bonusLabel() { return "Thưởng"; }
    /**
     * The leading space lets a count be appended: 50 + bonusUnit() gives "50 điểm thưởng" (bonus
     * points).
     */
    public static String bonusUnit() { return " điểm thưởng"; }
    public static String buyItemBet() { return "Mua lượt cược"; }
    public static String buyItemFlag() { return "Mua cờ"; }
    public static String buyItemPair() { return "Mua cặp"; }
    public static String buyItemRequest() { return "Yêu cầu mua"; }
    /**
     * buyWithCoins and buyWithGems return the same two texts as primaryOptionText and
     * secondaryOptionText: xu is the coin currency and lượng the second one.
     */
    public static String buyWithCoins() { return "Mua bằng xu"; }
    public static String buyWithGems() { return "Mua bằng lượng"; }
    public static String cameraModeText() { return "Chế độ camera"; }
    public static String cancelReadyLabel() { return "Hủy sẵn sàng"; }
    public static String cancelText() { return "Hủy"; }
    public static String clanLabel() { return "Bang hội"; }
    public static String closeLabel() { return "Đóng"; }
    /**
     * " xu" is also returned by currency, currencyText, getCoinUnit, moneyUnit and
     * primaryCurrencySuffix; currencyName and currencyLabel give the bare word without the space,
     * lower-case and capitalised.
     */
    public static String coinUnit() { return " xu"; }
    public static String configLabel() { return "Cấu hình"; }
    /**
     * confirmPrefix and confirmSuffix wrap an action name into a question: "Bạn có muốn " + "Mua"
     * + " không?" reads "Do you want to Buy?".
     */
    public static String confirmPrefix() { return "Bạn có muốn "; }
    public static String confirmSuffix() { return " không?"; }
    /**
     * connectFailedText is for a connection that could not be made; disconnectedText is for one
     * that was lost.
     */
    public static String connectFailedText() { return "Không thể kết nối tới máy chủ!"; }
    public static String continueText() { return "Tiếp tục"; }
    public static String currency() { return " xu"; }
    public static String currencyLabel() { return "Xu"; }
    public static String currencyName() { return "xu"; }
    public static String currencyText() { return " xu"; }
    /**
     * daySuffix, daysSuffix and durationUnit all give " ngày" (days), so singular and plural read
     * the same.
     */
    public static String daySuffix() { return " ngày"; }
    public static String daysSuffix() { return " ngày"; }
    public static String detailLabel() { return "Chi tiết"; }
    public static String disconnectedText() { return "Mất kết nối với máy chủ!"; }
    public static String drawResultText() { return "Hòa"; }
    public static String durationUnit() { return " ngày"; }
    /**
     * Shown when the username or password is left empty.
     */
    public static String emptyInputMessage() { return "Tên đăng nhập hoặc mật khẩu không được để trống!"; }
    /**
     * The three emptyListLine texts are one message split across lines: the list is empty, make
     * friends to play together.
     */
    public static String emptyListLine1() { return "Danh sách trống."; }
    public static String emptyListLine2() { return "Hãy kết bạn để"; }
    public static String emptyListLine3() { return "cùng chơi."; }
    public static String enterNumberText() { return "Nhập số lượng"; }
    /**
     * Asks whether to save changed equipment ("Equipment has changed. Save?").
     */
    public static String equipChangedPrompt() { return "Trang bị đã thay đổi. Lưu lại?"; }
    public static String equipTitle() { return "Trang bị"; }
    public static String exitCaption() { return "Thoát"; }
    public static String exitLabel() { return "Thoát"; }
    public static String expiryLabel() { return "Hạn dùng"; }
    /**
     * The five stat labels, first to fifth, read HP, damage, strength, defence and luck.
     */
    public static String fifthStatLabel() { return "May mắn"; }
    public static String firstStatLabel() { return "Máu"; }
    public static String fourthStatLabel() { return "Phòng thủ"; }
    public static String friendAddedText() { return "Đã kết bạn!"; }
    public static String friendRefusedText() { return "Người chơi đã từ chối kết bạn."; }
    public static String fundLabel() { return "Quỹ"; }
    /**
     * gemUnit, getGoldUnit, goldUnit and secondaryCurrencySuffix all return " lượng", the second
     * currency's unit placed after a number.
     */
    public static String gemUnit() { return " lượng"; }
    public static String getBetLabel() { return "Cược"; }
    /**
     * getBetPrefix ends in ": " so an amount follows directly, e.g. "Cược: 100".
     */
    public static String getBetPrefix() { return "Cược: "; }
    public static String getBetTitle() { return "ĐẶT CƯỢC"; }
    public static String getBuyLabel() { return "Mua"; }
    public static String getCancelLabel() { return "Hủy"; }
    public static String getClearLabel() { return "Xóa"; }
    public static String getCoinUnit() { return " xu"; }
    public static String getCountLabel() { return "Số lượng"; }
    public static String getDefaultTitle() { return "Vật phẩm"; }
    public static String getDetailsLabel() { return "Chi tiết"; }
    public static String getEquipLabel() { return "Trang bị"; }
    public static String getGoldUnit() { return " lượng"; }
    /**
     * Same text as notEnoughMoneyText ("You don't have enough money!"); notEnoughGoldText is its
     * counterpart for lượng.
     */
    public static String getInsufficientFundsMessage() { return "Bạn không đủ tiền!"; }
    public static String getLockedLabel() { return "Đã khóa"; }
    public static String getMessageLabel() { return "Tin nhắn"; }
    public static String getPickLabel() { return "Chọn"; }
    public static String getPurchaseLabel() { return "Mua"; }
    /**
     * Returns "Xóa bạn" (remove friend), while getClearLabel gives the plain "Xóa" (delete).
     */
    public static String getRemoveLabel() { return "Xóa bạn"; }
    public static String getSaveLabel() { return "Lưu"; }
    public static String getSelectLabel() { return "Chọn"; }
    public static String getSellLabel() { return "Bán"; }
    public static String getSendLabel() { return "Gửi"; }
    public static String getShowLabel() { return "Xem"; }
    /**
     * The step labels read "Bước 1" to "Bước 3" (step 1 to 3).
     */
    public static String getStepLabelA() { return "Bước 1"; }
    public static String getStepLabelB() { return "Bước 2"; }
    public static String getStepLabelC() { return "Bước 3"; }
    /**
     * The numbered suffixes " (1)" and " (2)" start with a space so they can follow a name.
     */
    public static String getSuffixFirst() { return " (1)"; }
    public static String getSuffixSecond() { return " (2)"; }
    /**
     * getTitle returns "Chế tạo", crafting.
     */
    public static String getTitle() { return "Chế tạo"; }
    public static String getUnitSuffix() { return " cái"; }
    /**
     * Says a higher level is needed to unlock.
     */
    public static String getUnlockRequirement() { return "Cần cấp độ cao hơn để mở"; }
    public static String getUseItemLabel() { return "Dùng vật phẩm"; }
    public static String getUseLabel() { return "Dùng"; }
    public static String getWaitingText() { return "Đang chờ..."; }
    public static String giftRequestSentMessage() { return "Đã gửi yêu cầu nhận quà"; }
    public static String goldUnit() { return " lượng"; }
    /**
     * Hint that completing missions earns rewards.
     */
    public static String hintText() { return "Hoàn thành nhiệm vụ để nhận thưởng."; }
    public static String hostLabel() { return "Chủ bàn"; }
    public static String infoLabel() { return "Thông tin"; }
    public static String infoText() { return "Thông tin"; }
    public static String inputBoxLabel() { return "Nhập"; }
    public static String inputFormLabel() { return "Nhập thông tin"; }
    /**
     * inputTitle, inputLabel and inputHint carry the change-password form texts: old password, new
     * password, and re-enter password.
     */
    public static String inputHint() { return "Nhập lại mật khẩu"; }
    public static String inputLabel() { return "Mật khẩu mới"; }
    public static String inputPrompt() { return "Nhập nội dung"; }
    public static String inputTitle() { return "Mật khẩu cũ"; }
    /**
     * A yes/no question asked before inviting a player.
     */
    public static String inviteConfirm() { return "Bạn muốn mời người chơi này?"; }
    public static String inviteLabel() { return "Mời"; }
    public static String inviteSentText() { return "Đã gửi lời mời"; }
    public static String itemListHeader() { return "Danh sách"; }
    /**
     * Returns the upper-case heading "NẠP THẺ" (card top-up).
     */
    public static String itemListTitle() { return "NẠP THẺ"; }
    /**
     * Builds a new 39-entry array on each call, so a caller may change its copy; names sit at
     * fixed positions 0 to 38, e.g. 0 "Di chuyển" (move), 10 "Bom" (bomb), and 13 to 16 all read
     * "Chờ" (wait).
     */
    public static String[] itemNames() {
        return new String[] {"Di chuyển", "Bay", "Hồi máu", "Hồi máu đội", "Tàng hình", "Sát thương x2", "Đạn ba", "Đạn đôi", "Dịch chuyển", "Khiên", "Bom", "Phá đất", "Ngưng gió", "Chờ", "Chờ", "Chờ", "Chờ", "Mưa tên", "Sấm sét", "Động đất", "Đạn băng", "Đạn lửa", "Đạn độc", "Hút máu", "Giáp sắt", "Tăng lực", "Giảm lực", "Đổi gió", "Kéo địch", "Đẩy địch", "Bom chùm", "Tên lửa", "Lốc xoáy", "Hố đen", "Ngôi sao", "Bẫy", "Hồi sinh", "Bùa may", "Quà"};
    }
    public static String itemUnit() { return " cái"; }
    public static String itemsText() { return "Vật phẩm"; }
    public static String itemsTitle() { return "Vật phẩm"; }
    public static String itemsTitleText() { return "VẬT PHẨM"; }
    /**
     * joinFailedText and joinOkText report that entering a room failed or succeeded.
     */
    public static String joinFailedText() { return "Không thể vào phòng!"; }
    public static String joinOkText() { return "Vào phòng thành công!"; }
    /**
     * kickLabel returns "Đổi chỗ" (swap seats) and leaveLabel returns "Mời bạn bè" (invite
     * friends); callers get these texts under those names.
     */
    public static String kickLabel() { return "Đổi chỗ"; }
    public static String leaveLabel() { return "Mời bạn bè"; }
    public static String levelLabel() { return "Cấp"; }
    public static String levelLabelSuffix() { return " cấp"; }
    public static String levelTitle() { return "NHIỆM VỤ"; }
    public static String listHeader() { return "Danh sách"; }
    public static String loading() { return "Đang tải..."; }
    public static String messagesLabel() { return "Tin nhắn"; }
    /**
     * The six mainItem texts are menu entries: equipment, play now, request, play again, status
     * and wheel.
     */
    public static String mainItemEquipment() { return "Trang bị"; }
    public static String mainItemPlay() { return "Chơi ngay"; }
    public static String mainItemRequest() { return "Yêu cầu"; }
    public static String mainItemRestart() { return "Chơi lại"; }
    public static String mainItemState() { return "Trạng thái"; }
    public static String mainItemWheel() { return "Vòng quay"; }
    public static String mainLabel() { return "Chính"; }
    public static String menuCaption() { return "Menu"; }
    public static String menuCommandText() { return "Menu"; }
    public static String menuCommandText2() { return "Chọn"; }
    /**
     * Ends in a space so the recipient's name follows: "Tin nhắn cho " + name.
     */
    public static String messageToText() { return "Tin nhắn cho "; }
    /**
     * Game modes: modeFirst is single, modeSecond is pair and modeLast is team.
     */
    public static String modeFirst() { return "Đơn"; }
    public static String modeLast() { return "Đồng đội"; }
    public static String modeSecond() { return "Đôi"; }
    /**
     * Returns a new 7-entry array on each call; "BẠN BÈ" (friends) appears at both index 0 and
     * index 2, so a lookup by text cannot tell those two apart.
     */
    public static String[] modeTitles() {
        return new String[] {"BẠN BÈ", "XẾP HẠNG", "BẠN BÈ", "CAO THỦ", "BANG HỘI", "THÀNH VIÊN", "LỜI MỜI"};
    }
    /**
     * moneyLogText titles the money history.
     */
    public static String moneyLogText() { return "Lịch sử tiền"; }
    public static String moneyUnit() { return " xu"; }
    public static String nameLabel() { return "Tên"; }
    public static String nextLabel() { return "Tiếp"; }
    public static String no() { return "Không"; }
    public static String notEnoughGoldText() { return "Bạn không đủ lượng!"; }
    public static String notEnoughMoneyText() { return "Bạn không đủ tiền!"; }
    public static String notFoundMessage() { return "Không tìm thấy"; }
    /**
     * noticeText reports that sending a message failed.
     */
    public static String noticeText() { return "Gửi tin nhắn không thành công"; }
    public static String okLabel() { return "OK"; }
    public static String openLinkTitle() { return "Mở liên kết"; }
    public static String optionsLabel() { return "Tùy chọn"; }
    /**
     * Shown when the re-entered password differs from the new one.
     */
    public static String passwordMismatchText() { return "Mật khẩu nhập lại không khớp"; }
    public static String playerListLabel() { return "Người chơi"; }
    /**
     * pleaseWait, pleaseWaitText and waitMessage share "Xin chờ..." (please wait).
     */
    public static String pleaseWait() { return "Xin chờ..."; }
    public static String pleaseWaitText() { return "Xin chờ..."; }
    public static String priceLabel() { return "Giá"; }
    public static String primaryCurrencySuffix() { return " xu"; }
    public static String primaryOptionText() { return "Mua bằng xu"; }
    public static String purchaseSuccessText() { return "Mua thành công!"; }
    public static String quantityLabel() { return "Số lượng"; }
    public static String quantityTitle() { return "Số lượng"; }
    public static String quantityUnit() { return " cái"; }
    public static String quitText() { return "Thoát trận"; }
    /**
     * rangeFromSuffix and rangeToSuffix are padded on both sides so a range reads "X từ 1 đến 10"
     * (from 1 to 10).
     */
    public static String rangeFromSuffix() { return " từ "; }
    public static String rangeToSuffix() { return " đến "; }
    public static String rateLabel() { return "Tỉ lệ"; }
    public static String readyLabel() { return "Sẵn sàng"; }
    public static String refreshText() { return "Làm mới"; }
    public static String renameBlockedText() { return "Không thể đổi tên lúc này"; }
    public static String renamePrompt() { return "Nhập tên mới"; }
    public static String requestSentMessage() { return "Đã gửi yêu cầu"; }
    public static String requestSentText() { return "Đã gửi yêu cầu"; }
    public static String resetText() { return "Làm lại"; }
    public static String resultPanelLabel() { return "Kết quả"; }
    public static String resumeText() { return "Tiếp tục"; }
    public static String rewardPrefix() { return "Phần thưởng: "; }
    public static String rewardText() { return "Thưởng"; }
    public static String roomFullText() { return "Phòng đã đầy!"; }
    public static String roomLabel() { return "Phòng"; }
    public static String screenActionText() { return "Hành động"; }
    public static String secondCurrencyName() { return "lượng"; }
    /**
     * secondInputLabel returns "Mã thẻ", card code.
     */
    public static String secondInputLabel() { return "Mã thẻ"; }
    public static String secondStatLabel() { return "Sát thương"; }
    public static String secondaryCurrencySuffix() { return " lượng"; }
    public static String secondaryOptionText() { return "Mua bằng lượng"; }
    public static String select() { return "Chọn"; }
    public static String selectLabel() { return "Chọn"; }
    public static String selectText() { return "Chọn"; }
    /**
     * sendingRequestText has no trailing dots, while sendingText does.
     */
    public static String sendingRequestText() { return "Đang gửi yêu cầu"; }
    public static String sendingText() { return "Đang gửi..."; }
    public static String shopCommandText() { return "Mua"; }
    public static String shopSubtitle() { return "CỬA HÀNG"; }
    public static String shopTitle() { return "CỬA HÀNG"; }
    public static String soundText() { return "Âm thanh"; }
    public static String specialRewardText() { return "Phần thưởng đặc biệt"; }
    public static String spinPanelLabel() { return "Quay"; }
    public static String startLabel() { return "Bắt đầu"; }
    public static String statsCloseLabel() { return "Đóng"; }
    public static String statsLabel() { return "Chỉ số"; }
    public static String stepBackText() { return "Lùi lại"; }
    public static String subMenuText() { return "TRANG BỊ"; }
    /**
     * suffixLabel gives " lần" (times) after a count, e.g. 3 + " lần".
     */
    public static String suffixLabel() { return " lần"; }
    /**
     * The six tab texts are buy, guild ("Bang") and main, then tabMission "Cấu hình" (settings),
     * tabRank "Liên kết" (links) and tabTeam "Tiện ích" (utilities).
     */
    public static String tabBuy() { return "Mua"; }
    public static String tabGuild() { return "Bang"; }
    public static String tabMain() { return "Chính"; }
    public static String tabMission() { return "Cấu hình"; }
    public static String tabRank() { return "Liên kết"; }
    public static String tabTeam() { return "Tiện ích"; }
    /**
     * The teamItem texts are menu entries: messages, friends, change password, ranking, missions
     * and guild.
     */
    public static String teamItemItems() { return "Tin nhắn"; }
    public static String teamItemList() { return "Bạn bè"; }
    public static String teamItemName() { return "Đổi mật khẩu"; }
    public static String teamItemPlay() { return "Xếp hạng"; }
    public static String teamItemQuest() { return "Nhiệm vụ"; }
    public static String teamItemTarget() { return "Bang hội"; }
    /**
     * Battle results: team 1 wins and team 2 wins; drawResultText gives the draw.
     */
    public static String teamOneWinText() { return "Đội 1 thắng"; }
    public static String teamTwoWinText() { return "Đội 2 thắng"; }
    public static String textConfig() { return "Cấu hình"; }
    /**
     * Login-screen texts follow: connecting, forgot, graphics, loading, logging in, login, next,
     * password, remember, username and volume.
     */
    public static String textConnecting() { return "Đang kết nối..."; }
    public static String textForget() { return "Quên"; }
    public static String textGraphics() { return "Đồ họa"; }
    public static String textLoading() { return "Đang tải"; }
    public static String textLoggingIn() { return "Đang đăng nhập..."; }
    public static String textLogin() { return "Đăng nhập"; }
    public static String textNext() { return "Tiếp"; }
    public static String textPassword() { return "Mật khẩu"; }
    public static String textRemember() { return "Nhớ"; }
    public static String textUsername() { return "Tên đăng nhập"; }
    public static String textVolume() { return "Âm lượng"; }
    public static String thirdStatLabel() { return "Sức mạnh"; }
    public static String timeLabel() { return "Thời gian"; }
    public static String timeLeftLabel() { return "Còn lại"; }
    public static String titleSuffix() { return ""; }
    /**
     * tradeLabel returns "Chọn bản đồ", choose map.
     */
    public static String tradeLabel() { return "Chọn bản đồ"; }
    /**
     * The four tutorial steps name keypad keys: step one says 4 and 6 move, step two 2 and 8
     * adjust the firing angle, step three holding 5 builds power, and step four pressing 5 fires.
     */
    public static String tutorialStepFourText() { return "Bấm 5 để bắn."; }
    public static String tutorialStepOneText() { return "Bấm 4 và 6 để di chuyển."; }
    public static String tutorialStepThreeText() { return "Giữ 5 để lấy lực."; }
    public static String tutorialStepTwoText() { return "Bấm 2 và 8 để chỉnh góc bắn."; }
    /**
     * unitLabel gives " giờ" (hours) with a leading space.
     */
    public static String unitLabel() { return " giờ"; }
    public static String updatingData() { return "Đang cập nhật dữ liệu..."; }
    public static String viewLabel() { return "Xem"; }
    /**
     * Asks whether to delete data.
     */
    public static String deleteDataQuestion() { return "Bạn có muốn xóa dữ liệu?"; }
    public static String waitLabel() { return "Chờ"; }
    public static String waitMessage() { return "Xin chờ..."; }
    /**
     * waitText returns "Bạn bè" (friends); the waiting text "Đang chờ..." comes from waitingText,
     * waitingMessage and getWaitingText.
     */
    public static String waitText() { return "Bạn bè"; }
    public static String waitingMessage() { return "Đang chờ..."; }
    public static String waitingText() { return "Đang chờ..."; }
    /**
     * yes and no give "Có" and "Không" for confirm dialogs.
     */
    public static String yes() { return "Có"; }
}

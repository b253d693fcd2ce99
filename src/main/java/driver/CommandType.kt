/*
 * Gives each driver command a fixed integer code and a Russian description. This is a plain enum
 * with no behaviour of its own: each constant pairs the Int in value with the text in str. Nothing
 * here maps a number back to a constant, so finding a command from its code means searching the
 * entries by value. Only the codes listed here resolve to a command.
 */
package driver

/**
 * value is separate from the ordinal. For the first 52 constants, codes 0 to 51, the ordinal
 * happens to equal value. After that the codes skip, so EXT_GET_CONTENTS_LIST_FROM_FOLDER has
 * ordinal 52 but value 58. Code that indexes by ordinal, or assumes value equals ordinal, goes
 * wrong after GET_DRIVER_VERSION. No two constants share a value, so a search by value finds at
 * most one match.
 */
enum class CommandType(val value: Int, val str: String) {
    /**
     * CONNECT takes 0, so a code of 0 is a real command and cannot serve as an unset marker.
     */
    CONNECT(0, "Подключение к устройству"),
    BEEP(1, "Звуковой сигнал"),
    SET_TIME(2, "Установка времени"),
    SET_DATE(3, "Установка даты"),
    SET_DATE_FORMAT(4, "Установка формата даты"),
    EDIT_ADMIN_PASSWORD(5, "Изменение пароля администратора"),
    GET_PARAMS_LABEL(6, "Получение параметров этикетки"),
    SET_PARAMS_LABEL(7, "Запись параметров этикетки"),
    GET_ADDING_PARAMS_LABEL(8, "Получение расширенных параметров этикетки"),
    SET_ADDING_PARAMS_LABEL(9, "Запись расширенных параметров этикетки"),
    LOAD_IMAGE(10, "Загрузка изображения для этикетки"),
    GET_FONTS_ITEMS_LABEL(11, "Получение данных о шрифтах у элементов этикетки"),
    SET_FONTS_ITEMS_LABEL(12, "Запись данных о шрифтах у элементов этикетки"),
    GET_AVAILABLE_FONTS(13, "Получение списка доступных шрифтов"),
    GET_FORMAT_LABEL(14, "Получение формата этикетки"),
    SET_FORMAT_LABEL(15, "Запись формата этикетки"),
    GET_USER_TEXT(16, "Получение пользовательского текста"),
    SET_USER_TEXT(17, "Запись пользовательского текста"),
    GET_NAME_SHOP(18, "Получение названия магазина"),
    SET_NAME_SHOP(19, "Запись названия магазина"),
    CLEAR_DB_PRODUCTS_AND_MESSAGGES(20, "Очистка базы данных товаров и сообщений"),
    GET_PLU_BY_CODE(21, "Получение ПЛУ по коду товара"),
    SET_DATA_ABOUT_PRODUCT(22, "Запись данных о продукте"),
    GET_DATA_ABOUT_PRODUCT(23, "Получение данных о продукте"),
    CLEAR_PLU(24, "Очистка ПЛУ"),
    ADD_PLU_TO_BLOCK(25, "Добавление ПЛУ в блок для отправки"),
    SET_BLOCK_DATA_EXTENDED_ABOUT_PRODUCT(26, "Запись расширенного блока ПЛУ"),
    SET_DATA_EXTENDED_ABOUT_PRODUCT(27, "Запись расширенных данных о продукте"),
    GET_DATA_EXTENDED_ABOUT_PRODUCT(28, "Получение расширенных данных о продукте"),
    QUERY_MAX_COUNT_PLU(29, "Получение значения максимального ПЛУ"),
    ADD_MESSAGE_TO_BLOCK(30, "Добавление сообщения в блок для отправки"),
    SET_MESSAGE_DATA(31, "Запись сообщения"),
    GET_MESSAGE_DATA(32, "Получение сообщения"),
    SET_MESSAGE_BLOCK_DATA(33, "Запись блока сообщений"),
    GET_MESSAGES_COUNT(34, "Получение количества сообщений"),
    GET_PREFIX_BARCODE_TYPE(35, "Получение типа префекса баркода"),
    SET_PREFIX_BARCODE_TYPE(36, "Запись типа префикса штрих-кода"),
    GET_BARCODE_STRUCTURE(37, "Получение структуры штрих-кода"),
    SET_BARCODE_STRUCTURE(38, "Запись структуры штрих-кода"),
    GET_PARAMS_PREFIXES_BARCODE(39, "Получение значений префиксов штрих-кода"),
    SET_PARAM_PREFIX_BARCODE(40, "Запись префикса штрих-кода"),
    GET_USING_GROUP_CODE(41, "Получение значения группового кода"),
    SET_USING_GROUP_CODE(42, "Запись значения группового кода"),
    QUERY_STATE_SCALES(43, "Запрос состояния весов"),
    GET_MERTECH_PROTOCOL_VERSION(44, "Получение версии протокола Mertech"),
    EXT_GET_VERSION_FRONT_APPLICATION(45, "Получение версии приложения Scale"),
    EXT_GET_MODEL_SCALES(46, "Получение модели весов"),
    EXT_GET_SERIAL_NUMBER(47, "Получение серийного номера"),
    SEND_FILE(48, "Отправка файла в весы"),
    GET_FILE(49, "Загрузка файла с весов"),
    PRINT_LABEL(50, "Печать тестовой этикетки"),
    GET_DRIVER_VERSION(51, "Получение версии драйвера"),
    /**
     * Codes 52 through 57 have no constant, so a search for any of them finds no entry.
     */
    EXT_GET_CONTENTS_LIST_FROM_FOLDER(58, "Получение списка содержимого в папке на весах"),
    /**
     * Codes 59 through 66 are also absent. From here the codes run without gaps from 67 up to 86.
     */
    EXT_GET_TIME(67, "Получение времени с весов"),
    EXT_GET_DATE(68, "Получение даты с весов"),
    EXT_SET_STATIC_IP(69, "Установка статического IP"),
    EXT_GET_SCENARIOS_LIST(70, "Получение списка сценариев"),
    EXT_SET_SCENARIO(71, "Установка сценария"),
    EXT_GET_LOGGING(72, "Получение уровня логирования"),
    EXT_SET_LOGGING(73, "Установка уровня логирования"),
    EXT_GET_ALIGN_PARAMS_LABEL(74, "Получение позиционирования элементов этикетки"),
    EXT_SET_ALIGN_PARAMS_LABEL(75, "Запись позиционирования элементов этикетки"),
    GET_PICTURE_SIZE(76, "Получение размера изображения"),
    GET_STRINGS_LENGTH(77, "Получение размеров текста на этикетке"),
    EXT_RELOAD_FRONT_APPLICATION(78, "Перезагрузка приложения Scale"),
    ADD_IP_TO_LIST(79, "Добавление IP в список"),
    CLEAR_IP_LIST(80, "Очистка списка IP"),
    GET_ERROR_DESCRIPTION(81, "Получение описания ошибки"),
    GET_RESULT_LIST(82, "Получение результатов для последнего запроса"),
    /**
     * The text says this checks whether a command can work in broadcast mode. Like every other
     * entry, it is only a code and a label here.
     */
    COMMAND_BROADCAST_VALIDATION(83, "Проверка команды на возможность работы в широковещательном режиме"),
    GET_STRINGS_COUNT_IN_MESSAGE(84, "Получение количества строк в сообщении"),
    EXT_CREATE_SCALE_BACKUP(85, "Запрос на создание бэкапа весов"),
    /**
     * 86 is the highest code in use. A new command needs an unused value. Adding it after this
     * entry leaves every existing ordinal unchanged, while inserting it earlier shifts the
     * ordinals of all later constants.
     */
    EXT_GET_SCALE_BACKUP_STATUS(86, "Получение статуса создания бэкапа весов")
}

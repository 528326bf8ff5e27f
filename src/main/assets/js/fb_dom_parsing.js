// Parses a video page's DOM and reports to the app's bridge (window.Android): each video source
// with its type, format, label and URL, then the end of the parse with the page's thumbnail.
(function () {
    var seen = {};
    var sources = document.querySelectorAll('video[src], video source[src]');
    for (var i = 0; i < sources.length; i++) {
        var node = sources[i];
        var url = node.src;
        if (!url || seen[url]) continue;
        seen[url] = true;
        var type = node.getAttribute('type') || 'video/mp4';
        var label = node.getAttribute('label') || node.getAttribute('data-quality') || '';
        var format = /hd|720|1080/i.test(label) ? 'hd' : 'sd';
        window.Android.addLinks(type, format, label, url);
    }
    var image = document.querySelector('meta[property="og:image"]');
    var video = document.querySelector('video[poster]');
    window.Android.onParseDOMCompleted(image ? image.content : (video ? video.poster : ''));
})();
